/*
 * Closes the ad activity with RESULT_CANCELED when run: the same result the skip button sets, but
 * no statistic is reported.
 */
package unnamed;

import android.app.Activity;

import com.yixia.girl.ui.login.AdverActivity;

public class AdverCloseRunnable implements Runnable {
	
	final AdverActivity activity;

	public AdverCloseRunnable(AdverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
