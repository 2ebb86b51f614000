/*
 * A tab click moves the pager to the index stored in the view's tag; a tag that is null or not an
 * Integer is ignored.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.xkx.ThemeXKXListActivity;

public class ThemeTabClickListener implements View.OnClickListener {

	final ThemeXKXListActivity activity;

	public ThemeTabClickListener(ThemeXKXListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		NBSEventTrace.onClickEvent(v);
		Object tag = v.getTag();
		if (tag instanceof Integer) {
			int index = (java.lang.Integer) tag;
			ThemeXKXListActivity.getViewPager(activity).setCurrentItem(index);
		}
	}
}
