/*
 * Runs when the media player finishes preparing. It sets the view's state to 2 and records the
 * video size, then forwards to any outer prepared listener. It then fixes the surface size and
 * starts playback if the target state is 3.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView;

public class PreparedListener2 implements MediaPlayer.OnPreparedListener {
    final MediaView mediaView;

    public PreparedListener2(MediaView view) {
        mediaView = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaView.setCurrentState(mediaView, 2);
        try {
            // If a size read throws IllegalStateException, the error is logged and the stored
            // width or height is left as it was.
            MediaView.setVideoWidth(mediaView, mp.getVideoWidth());
            MediaView.setVideoHeight(mediaView, mp.getVideoHeight());
        } catch (IllegalStateException e) {
            Logger.log(e);
        }
        if (MediaView.getPreparedListener(mediaView) != null) {
            MediaView.getPreparedListener(mediaView).onPrepared(MediaView.getMediaPlayer(mediaView));
        }
        // The surface size is fixed only when both dimensions are nonzero, so an unknown size
        // keeps the current surface layout.
        if (MediaView.getVideoWidth(mediaView) != 0 && MediaView.getVideoHeight(mediaView) != 0) {
            mediaView.getHolder().setFixedSize(MediaView.getVideoWidth(mediaView), MediaView.getVideoHeight(mediaView));
        }
        if (MediaView.getTargetState(mediaView) == 3) {
            mediaView.start();
        }
    }
}
