package unnamed;

import com.yixia.girl.ui.view.VideoView;

/**
 * Progress update thread.
 * Reports the playback position to the duration listener until the view is released.
 */
public class VideoViewProgressThread extends Thread {
    final VideoView videoView;

    public VideoViewProgressThread(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        // Polls on this background thread, so the listener runs off the UI thread. Only released
        // ends the loop; pausedByUser skips reports but keeps it running.
        while (!videoView.released) {
            if (VideoView.getDurationListener(videoView) != null && !videoView.pausedByUser && VideoView.getMediaPlayer(videoView) != null) {
                VideoView.getDurationListener(videoView).onDurationChanged(VideoView.getMediaPlayer(videoView).getCurrentPosition());
            }
            VideoView.pauseBriefly();
        }
    }
}
