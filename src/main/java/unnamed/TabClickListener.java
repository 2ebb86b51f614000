/*
 * Click listener for tab views: it first hands the click to the event-trace hook, then forwards
 * the view to the activity's invokeTabClick.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.FragmentTabsActivity;

public class TabClickListener implements View.OnClickListener {
    final FragmentTabsActivity activity;

    public TabClickListener(FragmentTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View paramView) {
        NBSEventTrace.onClickEvent(paramView);
        FragmentTabsActivity.invokeTabClick(this.activity, paramView);
    }
}
