/*
 * A pull-to-refresh gesture makes the activity reload its upload list through loadUploadList.
 */
package unnamed;

import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.view.PullToRefreshBase;

public class RewardRefreshListener implements
		PullToRefreshBase.OnRefreshListener {

	final RewardDetailAvtivity activity;

	public RewardRefreshListener(RewardDetailAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadUploadList();
	}

}
