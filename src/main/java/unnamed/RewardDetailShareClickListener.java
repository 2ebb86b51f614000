/*
 * Shared click handler for the reward detail share controls. On a click where no share helper
 * exists yet, it creates one from the activity's rewardInfo, then dispatches by view id. The
 * title-bar button opens the share panel. Each target button runs its share or copy action only
 * while the reward status is 1001.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.star.R;

public class RewardDetailShareClickListener implements View.OnClickListener {
	final RewardDetailAvtivity activity;
	public RewardDetailShareClickListener(RewardDetailAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// A failed creation is printed and swallowed. The helper then stays null, the check below
		// turns the click into a no-op, and a later click tries again.
		if (RewardDetailAvtivity.getRewardHelper(activity) == null) {
			try {
				RewardDetailAvtivity.setRewardHelper(activity, RewardShareHelper.create(activity, activity.rewardInfo));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every branch uses the helper or reads rewardInfo.status, so the click is ignored unless
		// both are present.
		if (activity.rewardInfo != null && RewardDetailAvtivity.getRewardHelper(activity) != null) {
			switch (v.getId()) {

			case R.id.titleRight:
				//分享
				RewardDetailAvtivity.getRewardHelper(activity).show(null);
				break;

			case R.id.sina_weibo:
				if(activity.rewardInfo.status == 1001){
					RewardDetailAvtivity.getRewardHelper(activity).shareToWeibo();
				}
				break;

			case R.id.weixin:
				if(activity.rewardInfo.status == 1001){
					RewardDetailAvtivity.getRewardHelper(activity).shareToWeixin();
				}
				break;

			case R.id.weixin_friends:
				if(activity.rewardInfo.status == 1001){
					RewardDetailAvtivity.getRewardHelper(activity).shareToWeixinFriends();
				}
				break;

			case R.id.qq:
				if(activity.rewardInfo.status == 1001){
					RewardDetailAvtivity.getRewardHelper(activity).shareToQq();
				}
				break;

			case R.id.qq_zone:
				if(activity.rewardInfo.status == 1001){
					RewardDetailAvtivity.getRewardHelper(activity).shareToQqZone();
				}
				break;

			case R.id.momo_friend:
				if(activity.rewardInfo.status == 1001){
					RewardDetailAvtivity.getRewardHelper(activity).shareToMomo();
				}
				break;

			case R.id.momo_feed:
				if(activity.rewardInfo.status == 1001){
					RewardDetailAvtivity.getRewardHelper(activity).shareToMomoFeed();
				}
				break;

			case R.id.copy_url:
				if(activity.rewardInfo.status == 1001){
					RewardDetailAvtivity.getRewardHelper(activity).copyUrl();
				}
				break;

			default:
				break;
			}
		}
	}
}
