package unnamed;

import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.ViewPagerActivity;

public class ActivityPagerAdapter extends FragmentStatePagerAdapterBase {
    final ViewPagerActivity activity;

    public ActivityPagerAdapter(ViewPagerActivity activity, FragmentManagerBase fm) {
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
