/*
 * Click handler that asks the user to confirm toggling the love mark on a ranked item before
 * anything is submitted. The message and a flag depend on the item's current state. The dialog's
 * cancel button uses RewardRankLoveCancelListener, and its confirm button uses
 * RewardRankLoveConfirmListener, which receives the flag.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;
import com.yixia.star.R;

public class RewardRankLoveClickListener implements View.OnClickListener {

	final FragementRewardVideoRank2 fragment;
	final ParsedItem item;

	public RewardRankLoveClickListener (FragementRewardVideoRank2 rank, ParsedItem parsedItem) {

		this.fragment = rank;
		this.item = parsedItem;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		String text;
		int loveFlag;

		// A selected item gets the cancel message and flag 1. An unselected one gets flag 0 and a
		// message that depends on whether the reward activity is already following.
		if (this.item.isSelected) {
			text = this.fragment.getString(R.string.cancel_love_msg);
			loveFlag = 1;
		} else {
			text = (FragementRewardVideoRank2.getRewardActivity(this.fragment).isFollowing) ? this.fragment.getString(R.string.still_setlove_msg) :  this.fragment.getString(R.string.setlove_msg);
			loveFlag = 0;
		}
		new AlertDialogBuilder.Builder(this.fragment.getActivity())
				.setMessage(text)
				.setNegativeButton(this.fragment.getActivity().getString(R.string.action_cancel), new RewardRankLoveCancelListener(this))
				.setPositiveButton(this.fragment.getActivity().getString(R.string.record_camera_cancel_dialog_yes), new RewardRankLoveConfirmListener(this, loveFlag))
				.create().show();
	}

}
