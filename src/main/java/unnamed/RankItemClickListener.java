/*
 * Click handler for a rank list row: it records the click for tracing, then hands the row's parsed
 * item to the fragment's static showUserPage helper.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;

public class RankItemClickListener implements View.OnClickListener {
	final FragementRewardVideoRank2 fragment;
	final ParsedItem item;
	public RankItemClickListener(FragementRewardVideoRank2 fragment, ParsedItem item) {
		this.fragment = fragment;
		this.item = item;
	}
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				FragementRewardVideoRank2.showUserPage(fragment, item);
			}
		}
