/*
 * Handles playback errors for a MediaView. It logs the codes, sets the view's current state to -1
 * and first lets the view try its next stream before giving up.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView;

public class ErrorListener2 implements MediaPlayer.OnErrorListener {
    final MediaView mediaView;

    public ErrorListener2(MediaView view) {
        mediaView = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(MediaView.getLogTag(mediaView) + " Error: " + what + "," + extra);
        MediaView.setCurrentState(mediaView, -1);
        // When another stream takes over, the error ends here: the target state and the view's own
        // listener are left alone.
        if (MediaView.callPlayNextStream(mediaView)) {
            return true;
        }
        MediaView.setTargetState(mediaView, -1);
        if (MediaView.getErrorListener(mediaView) != null) {
            MediaView.getErrorListener(mediaView).onError(MediaView.getMediaPlayer(mediaView), what, extra);
        }
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called.
        return true;
    }
}
