package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.home.FragmentFeedTabs;

/**
 * Keeps the tab bar and the stored location tab name in step when the pager reports a newly
 * selected page. Negative positions are ignored.
 */
public class TabsPageListener extends ViewPager.SimpleOnPageChangeListener {

    final FragmentFeedTabs tabs;

    public TabsPageListener(FragmentFeedTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0) {
            FragmentFeedTabs.getViewPager(tabs).setCurrentItem(position);
            FragmentFeedTabs.selectTabFromOuter(tabs, position);
            // Storing the category name lets later reorders find this tab by name rather than by
            // its shifting index.
            FragmentFeedTabs.setLocationTabName(tabs, FragmentFeedTabs.getFeedTabs(tabs).get(position).category.name);
        }
    }
}
