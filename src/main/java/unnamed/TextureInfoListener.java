/*
 * Forwards info events to the TextureVideoView's info listener, if set, and always returns false,
 * ignoring that listener's return value.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.record.view.TextureVideoView;

public class TextureInfoListener implements MediaPlayer.OnInfoListener {
    final TextureVideoView view;

    public TextureInfoListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        if(TextureVideoView.infoListenerOf(this.view) != null) {
            TextureVideoView.infoListenerOf(this.view).onInfo(player, what, extra);
        }

        return false;
    }
}
