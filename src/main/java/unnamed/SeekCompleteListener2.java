/*
 * After a seek completes, pauses the media view if it was flagged as paused for the seek.
 * Otherwise playback keeps running.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView;

public class SeekCompleteListener2 implements MediaPlayer.OnSeekCompleteListener {
    final MediaView mediaView;

    public SeekCompleteListener2(MediaView view) {
        mediaView = view;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (MediaView.isPausedForSeek(mediaView)) {
            mediaView.pause();
        }
    }
}
