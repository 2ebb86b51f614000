/*
 * On completion, sets the TextureVideoView's state to 6 before passing the event on to its
 * completion listener, if any, so that listener already sees the new state.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.record.view.TextureVideoView;

public class TextureCompletionListener implements MediaPlayer.OnCompletionListener {
    final TextureVideoView view;

    public TextureCompletionListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        TextureVideoView.setCurrentState(this.view, 6);
        if(TextureVideoView.completionListenerOf(this.view) != null) {
            TextureVideoView.completionListenerOf(this.view).onCompletion(player);
        }

    }
}
