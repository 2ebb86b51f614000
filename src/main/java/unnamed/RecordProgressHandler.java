/*
 * Handler that turns a message with what 1 into a progress bar update on the record screen,
 * converting arg1 through the activity's computeProgress; every message then also reaches the base
 * Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.record.RecordBaseActivity;

public class RecordProgressHandler extends Handler {
    final RecordBaseActivity activity;

    public RecordProgressHandler(RecordBaseActivity recordBaseActivity) {
        this.activity = recordBaseActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The bar may be null, so each update checks it; a value of zero or less is
                // applied only by the second update.
                int progress = this.activity.computeProgress(message.arg1);
                if (this.activity.progressBar != null && progress > 0) {
                    this.activity.progressBar.setProgressEx(progress);
                }
                if (this.activity.progressBar != null) {
                    this.activity.progressBar.setProgressEx(progress);
                }
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
