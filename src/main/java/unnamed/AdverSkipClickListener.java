/*
 * Handles the skip button on the ad screen: it logs the click, reports a launch and a skip,
 * cancels the pending timeout and closes the activity with RESULT_CANCELED.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.AdverActivity;

public class AdverSkipClickListener implements View.OnClickListener {
	
	final AdverActivity activity;
	final Handler handler;
	final Runnable timeoutRunnable;

	public AdverSkipClickListener(AdverActivity activity, Handler handler, Runnable timeoutRunnable) {
		this.activity = activity;
		this.handler = handler;
		this.timeoutRunnable = timeoutRunnable;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v );
		Logger.info("AdverActivity click ignore");
		activity.invokeLaunchTypeTwo(activity);
		AdverStatsHelper.sendScreenAdSkip(activity);
		// The timeout is removed before finishing so it cannot fire later against the already
		// finished activity.
		handler.removeCallbacks(timeoutRunnable);
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
