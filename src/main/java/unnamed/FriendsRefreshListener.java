/*
 * Click handler that reports the click and then asks the friends fragment to loadMoreIfNeeded,
 * with no network check in this handler.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.message.FragmentMessageFriends;

public class FriendsRefreshListener implements View.OnClickListener{
	final FragmentMessageFriends target;

	public FriendsRefreshListener(FragmentMessageFriends target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		target.loadMoreIfNeeded();
	}

}
