/*
 * Forwards every ViewPager page-selected event to the activity's onPageSelected; scroll and
 * scroll-state events keep the empty defaults of SimpleOnPageChangeListener.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.base.ViewPagerActivity;

public class ActivityPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ViewPagerActivity activity;

    public ActivityPageChangeListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageSelected(position);
    }
}
