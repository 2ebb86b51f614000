package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;

class RewardRankRefundConfirmListener implements DialogInterface.OnClickListener {

	final RewardRankRefundClickListener parent;

	RewardRankRefundConfirmListener (RewardRankRefundClickListener clickListener) {

		parent = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (!FragementRewardVideoRank2.getRewardActivity(this.parent.fragment).loading) {
			FragementRewardVideoRank2.getRewardActivity(this.parent.fragment).sendAction(this.parent.item.scid, 2);
		}

		dialogInterface.dismiss();
	}

}
