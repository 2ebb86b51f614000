package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.friend.FriendIndexActivity;
import com.yixia.girl.ui.home.FragmentHompageTabs;

/**
 * Opens the friend index screen from the home tabs, but sends logged-out users to login first.
 */
public class FriendClickListener implements View.OnClickListener {

	final FragmentHompageTabs homeTabs;

	public FriendClickListener(FragmentHompageTabs tabs) {
		this.homeTabs = tabs;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// The login branch casts the host activity, so the tabs fragment must be hosted by a
		// FragmentTabsActivity.
		if (!VideoApplication.isLoggedIn()) {
			((FragmentTabsActivity) homeTabs.getActivity()).startLoginForResult();
		} else {
			homeTabs.startActivity2(FriendIndexActivity.class);
		}
	}
}
