/*
 * Handler that reports the media view's current position to its duration listener on each message.
 * It does nothing when there is no listener or player, or when playback is paused.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.view.MediaView;

public class MessageHandler extends Handler {
    final MediaView mediaView;

    public MessageHandler(MediaView view) {
        mediaView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MediaView.getDurationListener(mediaView) != null && !mediaView.paused
                && MediaView.getMediaPlayer(mediaView) != null) {
            MediaView.getDurationListener(mediaView).onDurationChanged(mediaView.getCurrentPosition());
        }
    }
}
