/*
 * The click records the event with NBSEventTrace and then calls the recommendation fragment's
 * reload. Unlike the item listeners beside it, there is no network check here.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentInterstRecommend;

public class RecommendRefreshClickListener implements View.OnClickListener {
	final FragmentInterstRecommend recommend;
	public RecommendRefreshClickListener(FragmentInterstRecommend recommend) {
		this.recommend = recommend;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		recommend.reload();
	}
}
