/*
 * Click handler for a rank row: it records the click, then calls
 * FragementRewardVideoRank2.showUserPage with the fragment and the ParsedItem captured at
 * construction.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;

public class RewardRankItemClickListener implements View.OnClickListener {

	final FragementRewardVideoRank2 fragment;
	final ParsedItem item;

	public RewardRankItemClickListener (FragementRewardVideoRank2 rank, ParsedItem parsedItem) {

		this.fragment = rank;
		this.item = parsedItem;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		FragementRewardVideoRank2.showUserPage(this.fragment, this.item);
	}

}
