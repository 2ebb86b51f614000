/*
 * Delivers a delayed single click: on any message it tags the view with 101 and calls
 * onSingleClick, unless the activity has a double click pending.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yixia.girl.ui.FragmentTabsActivity;

public class DelayedClickHandler2 extends Handler {
    final FragmentTabsActivity activity;
    final View view;

    public DelayedClickHandler2(FragmentTabsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        if (!this.activity.doubleClickPending) {
            // The tag is set before the call, so onSingleClick can already read it.
            this.view.setTag(Integer.valueOf(101));
            this.activity.onSingleClick(this.view);
        }
    }
}
