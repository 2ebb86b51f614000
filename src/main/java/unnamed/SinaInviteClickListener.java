/*
 * Sends an invite for a listed friend. Every tap records an "invite_from_internal" invite click.
 * When the user has a non-empty nick, a new ShareInviteTask of the fragment runs with that nick as
 * its single argument.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentNewSinaFriend;

public class SinaInviteClickListener implements View.OnClickListener {
	final FragmentNewSinaFriend friend;
	final User item;
	public SinaInviteClickListener(FragmentNewSinaFriend friend, User item) {
		this.friend = friend;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The stats call runs before the nick check, so taps are counted even without a nick.
		AdverStatsHelper.sendInviteClick(friend.getHostActivity(),"invite_from_internal");
		if (this.item != null && StringUtils.isNotEmpty(this.item.nick)) {
			friend.new ShareInviteTask().execute(new String[]{this.item.nick});
		}
	}
}
