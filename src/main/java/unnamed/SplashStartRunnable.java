/*
 * Runnable that leaves the splash screen: unless the activity is already finishing, it starts the
 * intent from peekIntent with a center transition and finishes.
 */
package unnamed;

import com.yixia.girl.ui.login.SplashActivity;
import com.yixia.star.R;

public class SplashStartRunnable implements Runnable{
	final SplashActivity target;

	public SplashStartRunnable(SplashActivity target) {
		this.target = target;
	}

	@Override
	public void run() {
		if (!target.isFinishing()) {
			target.startActivity(SplashActivity.peekIntent(target));
			target.overridePendingTransition(R.anim.activity_center_in, R.anim.activity_center_out);
			target.finish();
		}
	}

}
