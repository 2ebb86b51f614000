package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.base.fragment.FragmentTabs;

public class TabsPageChangeListener extends ViewPager.h {
    final FragmentTabs tabs;

    public TabsPageChangeListener(FragmentTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void a(int position) {
        tabs.tabButtons[position].setChecked(true);
        tabs.viewPager.setCurrentItem(position);
        tabs.onTabSelected(position);
    }
}
