package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentFeedTabs;
import com.yixia.girl.ui.home.HomePageCategoryActivity;

/**
 * Shows the category popup. On the first click it creates the popup with the host activity, the
 * feed tab list and the tab select listener. Later clicks reshow the stored instance.
 */
public class TabsAddClickListener implements View.OnClickListener {

    final FragmentFeedTabs tabs;

    public TabsAddClickListener(FragmentFeedTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (FragmentFeedTabs.getHomeActivity(tabs) == null) {
            FragmentFeedTabs.setHomeActivity(tabs, new HomePageCategoryActivity(tabs.getActivity(), FragmentFeedTabs.getFeedTabs(tabs), tabs.tabSelectListener));
            // The item click listener is attached only at creation, and the stored popup keeps it
            // for every later show.
            FragmentFeedTabs.getHomeActivity(tabs).setItemClickListener(FragmentFeedTabs.getTabClickListener(tabs));
        }
        FragmentFeedTabs.getHomeActivity(tabs).show();
    }
}
