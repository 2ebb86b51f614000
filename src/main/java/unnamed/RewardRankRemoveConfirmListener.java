/*
 * Positive button of the confirmation opened by RewardRankRemoveClickListener. Unless the reward
 * activity is posting, it submits action code 2 for the item's channelId, then dismisses the
 * dialog either way.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;

class RewardRankRemoveConfirmListener implements DialogInterface.OnClickListener {

	final RewardRankRemoveClickListener parent;

	RewardRankRemoveConfirmListener (RewardRankRemoveClickListener clickListener) {

		parent = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (!FragementRewardVideoRank2.getRewardActivity(this.parent.fragment).isPosting) {
			FragementRewardVideoRank2.getRewardActivity(this.parent.fragment).submitAction(this.parent.item.channelId, 2);
		}

		dialogInterface.dismiss();
	}

}
