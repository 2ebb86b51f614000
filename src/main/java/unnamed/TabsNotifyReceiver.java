/*
 * Broadcast receiver for the tabs activity. When the intent's action matches the notification
 * string resource, it reloads the upload list and then refreshes the task count; other actions are
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.star.R;

public class TabsNotifyReceiver extends BroadcastReceiver {
    final FragmentTabsActivity activity;

    public TabsNotifyReceiver(FragmentTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(activity.getString(R.string.notification_yixia_fragment_tabs_activity))) {
            activity.loadUploadList();
            activity.refreshTaskCount();
        }
    }
}
