/*
 * Click handler bound to one DraftEntry: it records the click with the tracing hook, then lets
 * FragmentRewardListParticipate.handleItemClick act on that entry for the given fragment.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.fragment.FragmentRewardListParticipate;

public class RewardParticipateClickListener implements View.OnClickListener {

	final FragmentRewardListParticipate fragment;
	final DraftEntry entry;

	public RewardParticipateClickListener (FragmentRewardListParticipate participate, DraftEntry draftEntry) {

		this.fragment = participate;
		this.entry = draftEntry;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		FragmentRewardListParticipate.handleItemClick(this.fragment, this.entry);
	}

}
