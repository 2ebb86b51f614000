/*
 * Click handler bound to one friend item that opens that friend's MyPage from the friends
 * fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.message.FragmentMessageFriends;
import com.yixia.girl.ui.my.MyPage;

public class FriendsProfileListener implements View.OnClickListener {
	final FragmentMessageFriends target;
	final FriendItem friend;

	public FriendsProfileListener(FragmentMessageFriends target,
			FriendItem friend) {
		this.target = target;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		// An item with no suid does nothing; with no network, only the error toast is shown.
		if (friend != null && StringUtils.isNotEmpty(friend.suid)) {
			if (!NetworkUtils.isAnyNetworkConnected(target.getActivity())) {
				CustomToast.showNetworkError();
			} else {
				Intent intent = new Intent(target.getActivity(), MyPage.class);
				intent.putExtra("suid", friend.suid);
				// The messageVideoLike extra uses the same string as both its key and its value.
				intent.putExtra("messageVideoLike",
						"messageVideoLike");
				target.startActivity(intent);
			}
		}
	}

}
