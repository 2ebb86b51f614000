/*
 * Forwards playback completion to PreviewPopupWindow.onVideoCompletion, which restarts playback
 * when the media view reports looping.
 */
package unnamed;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final PreviewPopupWindow owner;

    CompletionListener(PreviewPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.owner.onVideoCompletion();
    }
}
