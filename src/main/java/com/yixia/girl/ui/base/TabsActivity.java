/*
 * Maps taps on four radio buttons to pages 0 to 3 of the inherited view pager, reporting each
 * click to the tracing hook first; other ids are ignored.
 */
package com.yixia.girl.ui.base;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

public abstract class TabsActivity extends ViewPagerActivity implements View.OnClickListener {

	
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.radio_button0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radio_button1:
			viewPager.setCurrentItem(1);
			break;
		case R.id.radio_button2:
			viewPager.setCurrentItem(2);
			break;
		case R.id.radio_button3:
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
}
