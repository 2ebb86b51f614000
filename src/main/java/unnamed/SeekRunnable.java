/*
 * When run, seeks the view's media player to the position captured at construction, so a seek can
 * be posted to run later.
 */
package unnamed;

import com.yixia.girl.ui.record.view.TextureVideoView;

public class SeekRunnable implements Runnable {
    final TextureVideoView view;
    final int position;

    public SeekRunnable(TextureVideoView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        TextureVideoView.mediaPlayerOf(this.view).seekTo(this.position);
    }
}
