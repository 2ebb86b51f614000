/*
 * Handles taps on the friend tab's invite buttons. Each known button id records an invite click
 * with its own channel tag through AdverStatsHelper, and the phone button also opens an SMS
 * composer. Every click first goes to NBSEventTrace, and the host activity is read from the tab on
 * each click.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendTab;
import com.yixia.star.R;

public class FriendTabShareClickListener implements View.OnClickListener {
	final FragmentFriendTab tab;
	
    public FriendTabShareClickListener(FragmentFriendTab tab) {
		this.tab = tab;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		final ContextHolder context = new ContextHolder(tab.getHostActivity());
		switch (v.getId()) {
		case R.id.weixin:
			AdverStatsHelper.sendInviteClick(tab.getHostActivity(),"weixin");
			break;
		case R.id.weixin_friends:
			AdverStatsHelper.sendInviteClick(tab.getHostActivity(),"weixin_friends");
			break;
		case R.id.sina_weibo:
			AdverStatsHelper.sendInviteClick(tab.getHostActivity(),"weibo");
			break;
		case R.id.qq:
			AdverStatsHelper.sendInviteClick(tab.getHostActivity(),"qq");
			break;
		case R.id.qq_zone:
			AdverStatsHelper.sendInviteClick(tab.getHostActivity(),"qq_zone");
			break;
		case R.id.phone:
			AdverStatsHelper.sendInviteClick(tab.getHostActivity(),"phone_friends");
			try{
				// "smsto:" carries no number, so the recipient field starts blank for the user to
				// fill. The body is invite_text3 followed directly by the web URL string, with no
				// separator.
				Uri uri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
				sendIntent.putExtra("sms_body", tab.getStringRes(R.string.invite_text3)+tab.getStringRes(R.string.miaopai_web_url));
				tab.startIntent(sendIntent);
			}catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

}
