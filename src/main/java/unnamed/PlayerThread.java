/*
 * Background loop that runs until the media view's timer is released. On each pass it sends
 * message 0 to the view's handler while playback is not paused, then sleeps briefly before the
 * next pass.
 */
package unnamed;

import com.yixia.girl.ui.view.MediaView;

public class PlayerThread extends Thread {
    final MediaView mediaView;

    public PlayerThread(MediaView view) {
        mediaView = view;
    }

    @Override
    public void run() {
        while (!mediaView.timerReleased) {
            if (!mediaView.paused) {
                MediaView.getMessageHandler(mediaView).sendEmptyMessage(0);
            }
            MediaView.callSleepBriefly();
        }
    }
}
