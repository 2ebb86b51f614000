/*
 * Opens the profile of a tapped friend row. For a non-null user with a non-empty suid, it starts
 * MyPage through the fragment with "suid" and "nick" when a network is connected. Otherwise it
 * shows the network-error toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentNewSinaFriend;
import com.yixia.girl.ui.my.MyPage;

public class SinaUserItemClickListener implements View.OnClickListener {
	final FragmentNewSinaFriend friend;
	final User item;
	
	public SinaUserItemClickListener(FragmentNewSinaFriend friend, User item) {
		this.friend = friend;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// A missing user or an empty suid makes the tap silent, and the network is checked only
		// after that.
		if (this.item != null && StringUtils.isNotEmpty(this.item.suid)) {
			if (NetworkUtils
					.isAnyNetworkConnected(friend.getHostActivity())) {
				Intent intent = new Intent(
						friend.getHostActivity(),
						MyPage.class);
				intent.putExtra("suid",
						this.item.suid);
				intent.putExtra("nick",
						this.item.nick);
				friend.startIntent(intent);
			} else {
				CustomToast.showNetworkError();
			}
		}
	}
}
