/*
 * Playback-completion listener for a media view. It sets both the view's current and target state
 * to 5, then forwards the event, with the view's own player, to any completion listener registered
 * on that view.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView;

public class CompletionListener2 implements MediaPlayer.OnCompletionListener {
    final MediaView mediaView;

    public CompletionListener2(MediaView view) {
        mediaView = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaView.setCurrentState(mediaView, 5);
        MediaView.setTargetState(mediaView, 5);
        if (MediaView.getCompletionListener(mediaView) != null) {
            MediaView.getCompletionListener(mediaView).onCompletion(MediaView.getMediaPlayer(mediaView));
        }
    }
}
