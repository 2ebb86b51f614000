package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.base.ViewPagerActivity;

public class ActivityPageChangeListener extends ViewPager.h {
    final ViewPagerActivity activity;

    public ActivityPageChangeListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        activity.onPageSelected(position);
    }
}
