/*
 * Handler that clears the activity's exitPending flag on any message, after the base Handler
 * processing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.FragmentTabsActivity;

public class ResetFlagHandler extends Handler {
    final FragmentTabsActivity activity;

    public ResetFlagHandler(FragmentTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.exitPending = false;
    }
}
