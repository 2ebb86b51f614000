/*
 * Asks the user to confirm a love toggle on a rank item before acting. The message and a flag
 * depend on whether the item is already selected. The confirm button passes the flag on to
 * RankLoveConfirmListener, while cancel just closes the dialog.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;
import com.yixia.star.R;

public class RankLoveClickListener implements View.OnClickListener {
	final FragementRewardVideoRank2 fragment;
	final ParsedItem item;
	public RankLoveClickListener(FragementRewardVideoRank2 fragment, ParsedItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int flag = 0;
		String info = "";
		// A selected item gets the cancel message and flag 1. An unselected item gets flag 0, with
		// one of two messages chosen by the activity's isFollowing.
		if (item.isSelected) {
			info = fragment.getString(R.string.cancel_love_msg);
			flag = 1;
		} else {
			info = (FragementRewardVideoRank2.getRewardActivity(fragment).isFollowing) ? fragment.getString(R.string.still_setlove_msg)
					: fragment.getString(R.string.setlove_msg);
			flag = 0;
		}
		new AlertDialogBuilder.Builder(fragment.getActivity()).setMessage(info)
				.setNegativeButton(fragment.getActivity().getString(R.string.action_cancel), new RankLoveCancelListener(this))
				.setPositiveButton(fragment.getActivity().getString(R.string.record_camera_cancel_dialog_yes),
						new RankLoveConfirmListener(this, flag)).create().show();
	}
}
