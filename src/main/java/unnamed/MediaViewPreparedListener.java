/*
 * When the player is ready, stores it on the media view and sends a hardware-acceleration stats
 * report. If the view's state is 1, it also moves the state to 2 and notifies the prepare
 * listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.view.MediaView1;

/**
 * Handles callback when media element is available for playback.
 * <p/>
 *
 * @see android.media.MediaPlayer.OnPreparedListener
 */
public class MediaViewPreparedListener implements MediaPlayer.OnPreparedListener {

    final MediaView1 mediaView;

    public MediaViewPreparedListener(final MediaView1 view) {
        mediaView = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaView1.setPlayer(mediaView, mp);
        try {
            // Any exception from the report is swallowed, so a stats failure cannot stop
            // preparation.
            AdverStatsHelper.sendHardwareAccelerated(MediaView1.getViewContext(mediaView), mediaView.videoPath, VideoApplication.getChannel(), mediaView.isHardwareAccelerated());
        } catch (Exception e) {

        }
        // In any state other than 1, the player is stored but no listener hears of it.
        if (MediaView1.getState(mediaView) == 1) {
            MediaView1.setState(mediaView, 2);

            if (MediaView1.getPrepareListener(mediaView) != null) {
                MediaView1.getPrepareListener(mediaView).onPrepared(mp);
            }
        }
    }
}
