/*
 * Calls selectTab with each newly selected page index so the activity's tabs follow the pager;
 * scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.record.xkx.ThemeXKXListActivity;

public class ThemePageChangeListener implements
		ViewPager.OnPageChangeListener {

	final ThemeXKXListActivity activity;

	public ThemePageChangeListener(ThemeXKXListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
