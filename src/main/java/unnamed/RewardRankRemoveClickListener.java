/*
 * Click handler that shows the same out_msg confirmation as RewardRankRefundClickListener. Cancel
 * goes to RewardRankRemoveCancelListener, and confirm goes to RewardRankRemoveConfirmListener,
 * which also submits action code 2.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;
import com.yixia.star.R;

public class RewardRankRemoveClickListener implements View.OnClickListener {

	final FragementRewardVideoRank2 fragment;
	final ParsedItem item;

	public RewardRankRemoveClickListener (FragementRewardVideoRank2 rank, ParsedItem parsedItem) {

		this.fragment = rank;
		this.item = parsedItem;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		new AlertDialogBuilder.Builder(this.fragment.getActivity())
			.setMessage(this.fragment.getActivity().getString(R.string.out_msg))
			.setNegativeButton(this.fragment.getActivity().getString(R.string.action_cancel), new RewardRankRemoveCancelListener(this))
			.setPositiveButton(this.fragment.getActivity().getString(R.string.record_camera_cancel_dialog_yes), new RewardRankRemoveConfirmListener(this))
			.create().show();
	}

}
