/*
 * Click handler bound to one DraftEntry: it records the click, then passes the stored fragment and
 * entry to FragmentRewardforSystem.forwardUserProfile.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.fragment.FragmentRewardforSystem;

public class RewardSystemClickListener implements View.OnClickListener {

	final FragmentRewardforSystem fragment;
	final DraftEntry entry;

	public RewardSystemClickListener (FragmentRewardforSystem system, DraftEntry draftEntry) {

		this.fragment = system;
		this.entry = draftEntry;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		FragmentRewardforSystem.forwardUserProfile(this.fragment, this.entry);
	}

}
