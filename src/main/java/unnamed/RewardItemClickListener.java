/*
 * Dispatches clicks on parts of a reward video row. Each clickable view carries its row position
 * as an Integer tag, which is used to look up the PoChannel. The view id then decides the action:
 * open the author's user page, open the video detail, or open the forwarding user's MyPage. Views
 * with no Integer tag, and positions with no item, are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentRewardVideoMineBase;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

public class RewardItemClickListener implements View.OnClickListener {

	final FragmentRewardVideoMineBase base;

	public RewardItemClickListener(FragmentRewardVideoMineBase base) {
		this.base = base;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		if (view != null && view.getTag() != null
				&& view.getTag() instanceof Integer) {
			// The tag is the row position. For example, a tag of 3 reads base.getItem(3).
			int position = (Integer) view.getTag();
			PoChannel channel = (PoChannel) base
					.getItem(position);
			if (channel != null) {
				// Ids not listed in these cases fall out of the switch with no action.
				switch (view.getId()) {
				case R.id.icon:
				case R.id.nickname:
				case R.id.be_forward_icon:
				case R.id.be_forward_nickname:
					FragmentRewardVideoMineBase.openUserPage(base,
							channel);
					break;
				case R.id.video_top_layout:
				case R.id.video_des:
				case R.id.video_bottom_layout:
				case R.id.time:
				case R.id.content:
				case R.id.topic_layout:
				case R.id.be_forward_layout:
				case R.id.forward_text:
					base.openVideoDetail(channel, false);
					break;
				case R.id.comment_layout:
					// The comment area opens the same detail view, with the same false flag, as
					// the content areas above.
					base.openVideoDetail(channel, false);
					break;
				case R.id.forward_icon:
				case R.id.forward_nickname:
					// This needs a connection plus a forward record with its forwarding user. If
					// any of these is missing, including when the network is fine, the
					// network-error toast is shown.
					if (NetworkUtils.isAnyNetworkConnected(base.getActivity())
							&& channel != null && channel.forward != null
							&& channel.forward.forwardUser != null) {
						Intent intent = new Intent(base.getActivity(),
								MyPage.class);
						intent.putExtra("suid",
								channel.forward.forwardUser.suid);
						intent.putExtra("nick",
								channel.forward.forwardUser.nick);
						intent.putExtra("isBack", true);
						base.startActivity(intent);
					} else {
						ToastHelper.showShortToastText(base
								.getString(R.string.networkerror));
					}
					break;
				}
			}
		}
	}
}
