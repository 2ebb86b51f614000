/*
 * Keeps the tab buttons, the pager and the tab callback in step on a page change. The button at
 * the position is checked, the pager is set to that item, and then onTabSelected runs; the
 * position must be within tabButtons.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.base.fragment.FragmentTabs;

public class TabsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final FragmentTabs tabs;

    public TabsPageChangeListener(FragmentTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onPageSelected(int position) {
        tabs.tabButtons[position].setChecked(true);
        tabs.viewPager.setCurrentItem(position);
        tabs.onTabSelected(position);
    }
}
