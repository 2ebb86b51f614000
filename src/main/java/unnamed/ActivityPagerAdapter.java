/*
 * Pager adapter whose pages and page count both come from the activity. Being state-based, it
 * destroys fragments that leave the page window and rebuilds them later through getItem, which
 * asks the activity again.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yixia.girl.ui.base.ViewPagerActivity;

public class ActivityPagerAdapter extends FragmentStatePagerAdapter {
    final ViewPagerActivity activity;

    public ActivityPagerAdapter(ViewPagerActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getItem(position);
    }

    @Override
    public int getCount() {
        return activity.getPageCount();
    }
}
