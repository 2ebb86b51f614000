/*
 * Passes each buffering update and its percent to the buffering listener held by the media view.
 * If no listener is set, the update is dropped and nothing else happens.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.ui.view.MediaView1;

/**
 * Handle updates from buffering.
 *
 * @see android.media.MediaPlayer.OnBufferingUpdateListener
 */
public class MediaViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final MediaView1 mediaView;

    public MediaViewBufferingListener(MediaView1 view) {
        mediaView = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (MediaView1.getBufferingListener(mediaView) != null) {
            MediaView1.getBufferingListener(mediaView).onBufferingUpdate(mp, percent);
        }
    }

}
