/*
 * Click handler that opens the video detail screen for a rank item. The item's channelId goes in
 * the "scid" intent extra, and the fragment, not its activity, starts the new screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;

public class RankItemDetailClickListener implements View.OnClickListener {
	final FragementRewardVideoRank2 fragment;
	final ParsedItem item;
	public RankItemDetailClickListener(FragementRewardVideoRank2 fragment, ParsedItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent = new Intent(fragment.getActivity(), VideoDetailActivity1.class);
		intent.putExtra("scid", item.channelId);
		fragment.startActivity(intent);
	}
}
