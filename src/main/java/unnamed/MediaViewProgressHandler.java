package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.view.MediaView1;

/**
 * Call the current listener to notify the progress listener of the new playback time
 */
public class MediaViewProgressHandler extends Handler {

    final MediaView1 mediaView;

    public MediaViewProgressHandler(final MediaView1 view) {
        mediaView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skips the report while paused or before a player exists, so positions are only read from
        // a present player.
        if (MediaView1.getDurationListener(mediaView) != null && !mediaView.paused && MediaView1.getPlayer(mediaView) != null) {
            MediaView1.getDurationListener(mediaView).onDurationChanged(mediaView.getCurrentPosition());
        }
    }
}
