/*
 * On a header click, reports the event to the tracing hook and shows a short toast with the
 * literal text "headview_scrollView".
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;

public class RewardHeaderClickListener implements View.OnClickListener {

	final RewardDetailAvtivity activity;

	public RewardHeaderClickListener(RewardDetailAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		ToastHelper.showShortToastTextInContext(activity, "headview_scrollView");
	}

}
