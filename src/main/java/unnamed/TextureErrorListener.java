/*
 * Logs the error codes, sets the view's state to -1 and forwards the error to its listener if one
 * is set. It returns true whatever that listener returns, marking the error as handled.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.record.view.TextureVideoView;

public class TextureErrorListener implements MediaPlayer.OnErrorListener {
    final TextureVideoView view;

    public TextureErrorListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Logger.logErrorMessage("[VideoView]Error:" + what + "," + extra);
        TextureVideoView.setCurrentState(this.view, -1);
        if(TextureVideoView.errorListenerOf(this.view) != null) {
            TextureVideoView.errorListenerOf(this.view).onError(player, what, extra);
        }

        return true;
    }
}
