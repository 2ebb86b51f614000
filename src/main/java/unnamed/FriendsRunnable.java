/*
 * Runnable that shows the network-error toast for the friends fragment, but only while that
 * fragment is still added.
 */
package unnamed;

import com.yixia.girl.ui.message.FragmentMessageFriends;

public class FriendsRunnable implements Runnable{
	final FragmentMessageFriends target;
	public FriendsRunnable(FragmentMessageFriends target) {
		this.target = target;
	}
	@Override
	public void run() {
		if (target.isAdded()) {
			CustomToast.showNetworkError();
		}
		
	}

}
