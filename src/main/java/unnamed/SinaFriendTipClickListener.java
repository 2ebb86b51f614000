/*
 * When nextPageIndex reports a value above 5, shows a long toast of the Sina_Weibo_nick string
 * followed by the user's stored weiboNick, then resets the page index to 0.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.friend.FragmentNewSinaFriend;
import com.yixia.star.R;

public class SinaFriendTipClickListener implements View.OnClickListener {
	final FragmentNewSinaFriend friend;
	public SinaFriendTipClickListener(FragmentNewSinaFriend friend) {
		this.friend = friend;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Example: a returned 6 shows the toast and resets the index to 0, while 5 or less leaves
		// the index as it is.
		if (FragmentNewSinaFriend.nextPageIndex(friend) > 5) {
			ToastHelper.showLongToastInContext(
					friend.getHostActivity(),
					VideoApplication.getInstance().getString(
							R.string.Sina_Weibo_nick)
							+ VideoApplication.getUserInfo().weiboNick);
			FragmentNewSinaFriend.setPageIndex(friend, 0);
		}
	}
}
