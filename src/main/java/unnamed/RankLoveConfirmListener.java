/*
 * Positive-button handler for the love dialog. It submits the chosen flag for the item's channelId
 * through the reward activity's submitAction.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;

class RankLoveConfirmListener implements DialogInterface.OnClickListener {
	final RankLoveClickListener rankLoveClickListener;
	final int flag;

	RankLoveConfirmListener(RankLoveClickListener rankloveclicklistener, int i) {
		rankLoveClickListener = rankloveclicklistener;
		flag = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// While isPosting is set, the submit is skipped, but the dialog still closes.
		if (!FragementRewardVideoRank2.getRewardActivity(rankLoveClickListener.fragment).isPosting) {
			FragementRewardVideoRank2.getRewardActivity(rankLoveClickListener.fragment).submitAction(
					rankLoveClickListener.item.channelId, flag);
		}
		dialog.dismiss();
	}

}
