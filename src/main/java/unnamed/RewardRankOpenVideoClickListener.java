/*
 * Click handler that opens VideoDetailActivity1 for a ranked item and passes its channelId under
 * the extra key "scid". The receiving screen must read that same key.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;

public class RewardRankOpenVideoClickListener implements View.OnClickListener {

	final FragementRewardVideoRank2 fragment;
	final ParsedItem item;

	public RewardRankOpenVideoClickListener (FragementRewardVideoRank2 rank, ParsedItem parsedItem) {

		this.fragment = rank;
		this.item = parsedItem;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		Intent intent = new Intent(this.fragment.getActivity(), VideoDetailActivity1.class);
		intent.putExtra("scid", this.item.channelId);
		this.fragment.startActivity(intent);
	}

}
