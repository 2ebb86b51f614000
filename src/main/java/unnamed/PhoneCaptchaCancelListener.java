/*
 * Cancel click handler for the captcha screen: it sets RESULT_CANCELED before calling
 * finishCaptcha(false), so the canceled result is already set when that method runs.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.PhoneCaptchaActivity;

public class PhoneCaptchaCancelListener implements View.OnClickListener{
	final PhoneCaptchaActivity target;
	public PhoneCaptchaCancelListener(PhoneCaptchaActivity target) {
		this.target = target;
	}
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		target.setResult(Activity.RESULT_CANCELED);
		target.finishCaptcha(false);
	}

}
