/*
 * Marks each upload record in the given list as failed on the activity. The raw list is cast, so
 * every element must be an UploadRecord.
 */
package unnamed;

import com.yixia.girl.ui.UploadActivity;

import java.util.List;

public class UploadAddRunnable implements Runnable {
    final List list;
    final UploadActivity activity;

    public UploadAddRunnable(UploadActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        for (UploadRecord info : (List<UploadRecord>) list) {
            UploadActivity.markUploadFailedFor(activity, info);
        }
    }
}
