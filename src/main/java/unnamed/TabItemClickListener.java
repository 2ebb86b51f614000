package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentFeedTabs;

/**
 * Handles a tab chosen from the category popup. The clicked view's String tag names the tab, which
 * is selected in the pager and tab bar the same way as a tab button click. The popup is then
 * dismissed if it exists. Views without a String tag are ignored.
 */
public class TabItemClickListener implements View.OnClickListener {

    final FragmentFeedTabs tabs;

    public TabItemClickListener(FragmentFeedTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        Object obj = view.getTag();
        if (obj != null && obj instanceof String) {
            String tabName = (String) obj;
            int tabIndex = tabs.indexOfTab(tabName);
            FragmentFeedTabs.getViewPager(tabs).setCurrentItem(tabIndex);
            FragmentFeedTabs.selectTabFromOuter(tabs, tabIndex);
            FragmentFeedTabs.setLocationTabName(tabs, FragmentFeedTabs.getFeedTabs(tabs).get(tabIndex).category.name);
            // The popup reference may be null if it was never created, so dismiss is guarded.
            if (FragmentFeedTabs.getHomeActivity(tabs) != null) {
                FragmentFeedTabs.getHomeActivity(tabs).dismiss();
            }
        }
    }
}
