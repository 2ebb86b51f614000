/*
 * Opens the find activity from the home tabs when clicked, through the tabs fragment's
 * startActivity2 helper.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FindActivity;
import com.yixia.girl.ui.home.FragmentHompageTabs;

public class FindClickListener implements View.OnClickListener {

	final FragmentHompageTabs homeTabs;

	public FindClickListener(FragmentHompageTabs tabs) {
		this.homeTabs = tabs;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		homeTabs.startActivity2(FindActivity.class);
	}
}
