/*
 * Passes each seek completion on to the seek listener stored on the TextureVideoView, if one is
 * set at that moment.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.record.view.TextureVideoView;

public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final TextureVideoView view;

    public SeekCompleteListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        if(TextureVideoView.seekCompleteListenerOf(this.view) != null) {
            TextureVideoView.seekCompleteListenerOf(this.view).onSeekComplete(player);
        }

    }
}
