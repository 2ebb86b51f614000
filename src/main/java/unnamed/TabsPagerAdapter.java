package unnamed;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.yixia.girl.ui.base.fragment.FragmentTabs;

public class TabsPagerAdapter extends FragmentStatePagerAdapterCompat {
    final FragmentTabs tabs;

    public TabsPagerAdapter(FragmentTabs tabs, FragmentManagerBase fm) {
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //如果activty已经处于stop状态,就动态移除fragment
        if (position >= getCount() || FragmentTabs.isStopped(tabs)) {
            FragmentTransactionCompat transaction = ((Fragment) object).m().beginTransaction();
            transaction.remove((Fragment) object);
            transaction.commit();
        }
    }
}
