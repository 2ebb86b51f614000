/*
 * Runnable bound to a video view; its run method does nothing at all.
 */
package unnamed;

import com.yixia.girl.ui.view.VideoView;

public class VideoViewNoopRunnable implements Runnable {
    final VideoView videoView;

    public VideoViewNoopRunnable(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {

    }
}
