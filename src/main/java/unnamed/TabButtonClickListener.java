package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentFeedTabs;

/**
 * Switches the feed to the tab whose radio button was clicked. The button's text is matched
 * through indexOfTab, then the pager is moved, the tab is marked selected and its category name is
 * stored as the location tab.
 */
public class TabButtonClickListener implements View.OnClickListener {

    final FragmentFeedTabs tabs;

    public TabButtonClickListener(FragmentFeedTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        int tabIndex = tabs.indexOfTab(((RadioButton) view).getText().toString());
        FragmentFeedTabs.getViewPager(tabs).setCurrentItem(tabIndex);
        FragmentFeedTabs.selectTabFromOuter(tabs, tabIndex);
        // TabsDragListener later looks up this stored name to reselect the current tab after a
        // reorder.
        FragmentFeedTabs.setLocationTabName(tabs, FragmentFeedTabs.getFeedTabs(tabs).get(tabIndex).category.name);
    }
}
