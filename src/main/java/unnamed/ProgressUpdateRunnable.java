/*
 * Self-rescheduling tick: each run posts itself again 100 ms later on the activity's progress
 * handler and sends message 0 to refresh progress.
 */
package unnamed;

import com.yixia.girl.ui.record.VideoPreviewMusicActivity2;

public class ProgressUpdateRunnable implements Runnable {
    final VideoPreviewMusicActivity2 activity;

    public ProgressUpdateRunnable(VideoPreviewMusicActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reposting comes first, so a failure while sending message 0 does not stop the tick;
        // errors are only printed.
        try {
            activity.progressHandler.postDelayed(this, 100);
            activity.progressHandler.sendEmptyMessage(0);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
