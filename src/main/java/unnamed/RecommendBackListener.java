/*
 * Back click handler for the recommend fragment that calls the host activity's onBackPressed, and
 * does nothing once the fragment has no activity.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.RecommendActivity;

public class RecommendBackListener implements View.OnClickListener{
	final RecommendActivity.FragmentRecommend target;
	public RecommendBackListener(RecommendActivity.FragmentRecommend target) {
		this.target = target;
	}
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		if (target.getActivity() != null) {
			target.getActivity().onBackPressed();
		}
	}

}
