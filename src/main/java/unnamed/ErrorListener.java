/*
 * Takes no action on a playback error and always returns false, which reports the error as not
 * handled.
 */
package unnamed;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final PreviewPopupWindow owner;

    ErrorListener(PreviewPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        return false;
    }
}
