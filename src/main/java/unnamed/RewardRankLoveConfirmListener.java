/*
 * Positive button of the love dialog. Unless the reward activity is posting, it submits the item's
 * channelId with the flag chosen by RewardRankLoveClickListener, then closes the dialog in both
 * cases.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;

class RewardRankLoveConfirmListener implements DialogInterface.OnClickListener {

	final RewardRankLoveClickListener parent;
	final int loveFlag;

	RewardRankLoveConfirmListener (RewardRankLoveClickListener clickListener, int loveFlag1) {

		parent = clickListener;
		loveFlag = loveFlag1;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (!FragementRewardVideoRank2.getRewardActivity(this.parent.fragment).isPosting) {
			FragementRewardVideoRank2.getRewardActivity(this.parent.fragment).submitAction(this.parent.item.channelId, this.loveFlag);
		}
		dialogInterface.dismiss();
	}

}
