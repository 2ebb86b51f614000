/*
 * Finishes preparation for a TextureVideoView, acting only in state 1. It moves the view to state
 * 2 and caches the duration and video size. It then notifies the prepared listener when the target
 * state is 2, and also starts playback when it is 3.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.record.view.TextureVideoView;

public class TexturePreparedListener implements MediaPlayer.OnPreparedListener {
    final TextureVideoView view;

    public TexturePreparedListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if(TextureVideoView.currentStateOf(this.view) == 1) {
            TextureVideoView.setCurrentState(this.view, 2);

            // The duration and the size are read in separate try blocks, so a failure on one still
            // lets the other be stored and lets notification go on.
            try {
                TextureVideoView.setDuration(this.view, player.getDuration());
            } catch (IllegalStateException e) {
                Logger.logException(e);
            }

            try {
                TextureVideoView.setVideoWidth(this.view, player.getVideoWidth());
                TextureVideoView.setVideoHeight(this.view, player.getVideoHeight());
            } catch (IllegalStateException e) {
                Logger.logException(e);
            }

            switch(TextureVideoView.targetStateOf(this.view)) {
                case 2:
                    // The listener receives the view's own stored player, not the callback
                    // argument.
                    if(TextureVideoView.preparedListenerOf(this.view) != null) {
                        TextureVideoView.preparedListenerOf(this.view).onPrepared(TextureVideoView.mediaPlayerOf(this.view));
                    }
                    break;
                case 3:
                    if(TextureVideoView.preparedListenerOf(this.view) != null) {
                        TextureVideoView.preparedListenerOf(this.view).onPrepared(TextureVideoView.mediaPlayerOf(this.view));
                    }
                    this.view.start();
            }
        }

    }
}
