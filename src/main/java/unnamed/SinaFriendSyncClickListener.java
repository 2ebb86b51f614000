/*
 * The click records the event with NBSEventTrace and then calls the fragment's static
 * refreshFriends helper. There is no network or login check in this listener.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentNewSinaFriend;

public class SinaFriendSyncClickListener implements View.OnClickListener {
	final FragmentNewSinaFriend friend;
	public SinaFriendSyncClickListener(FragmentNewSinaFriend friend) {
		this.friend = friend;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		FragmentNewSinaFriend.refreshFriends(friend);
	}
}
