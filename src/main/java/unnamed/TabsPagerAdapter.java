/*
 * Fragment pager adapter whose pages and page count come from FragmentTabs, with its own handling
 * of destroyed pages.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.yixia.girl.ui.base.fragment.FragmentTabs;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    final FragmentTabs tabs;

    public TabsPagerAdapter(FragmentTabs tabs, FragmentManager fm) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.createFragment(position);
    }

    @Override
    public int getCount() {
        return tabs.getTabCount();
    }

    /**
     * Removes the fragment only when its position is past the current tab count or the tabs are
     * stopped. For example, with 3 tabs, position 3 is removed, while positions 0 to 2 are left as
     * they are while running. Removal commits a new transaction on the fragment's own manager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //如果activty已经处于stop状态,就动态移除fragment
        if (position >= getCount() || FragmentTabs.isStopped(tabs)) {
            FragmentTransaction transaction = ((Fragment) object).getFragmentManager().beginTransaction();
            transaction.remove((Fragment) object);
            transaction.commit();
        }
    }
}
