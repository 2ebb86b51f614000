/*
 * Forwards MediaPlayer buffering progress to the buffering listener currently held by the
 * MediaView, and does nothing when none is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView;

public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final MediaView mediaView;

    public BufferingListener(MediaView view) {
        mediaView = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The listener is looked up on every update, so one registered later still receives
        // progress.
        if (MediaView.getBufferingListener(mediaView) != null) {
            MediaView.getBufferingListener(mediaView).onBufferingUpdate(mp, percent);
        }
    }
}
