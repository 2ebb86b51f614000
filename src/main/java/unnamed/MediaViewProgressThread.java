package unnamed;

import com.yixia.girl.ui.view.MediaView1;

/**
 * Playback progress thread that keeps posting a message to the view's handler while not paused
 */
public class MediaViewProgressThread extends Thread {

    final MediaView1 mediaView;

    public MediaViewProgressThread(final MediaView1 view) {
        mediaView = view;
    }

    @Override
    public void run() {
        // Loops until stopRequested is set; while paused it keeps sleeping without posting.
        while (!mediaView.stopRequested) {
            if (!mediaView.paused) {
                // Posting here moves the listener call onto the handler's thread.
                MediaView1.getMessageHandler(mediaView).sendEmptyMessage(0);
            }
            MediaView1.sleepBriefly();
        }
    }
}
