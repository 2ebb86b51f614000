/*
 * Drives a 100 ms tick on the activity's handler: each run reposts itself and then sends message
 * 0.
 */
package unnamed;

import com.yixia.girl.ui.record.xkx.MusicGroupXKXActivity;

public class MusicGroupTickRunnable implements Runnable {
    final MusicGroupXKXActivity activity;

    public MusicGroupTickRunnable(MusicGroupXKXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Reposting first keeps the loop going until this runnable is removed from the
            // handler.
            activity.handler.postDelayed(this, 100L);
            activity.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
