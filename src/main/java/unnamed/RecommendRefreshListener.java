/*
 * Retry click handler for the recommend fragment: with no network it shows the error toast,
 * otherwise it calls the fragment's loadMoreIfNeeded.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.RecommendActivity;

public class RecommendRefreshListener implements View.OnClickListener{
	final RecommendActivity.FragmentRecommend target;

	public RecommendRefreshListener(RecommendActivity.FragmentRecommend target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		if (!NetworkUtils.isAnyNetworkConnected(target.getActivity())) {
			CustomToast.showNetworkError();
		} else {
			target.loadMoreIfNeeded();
		}
	}

}
