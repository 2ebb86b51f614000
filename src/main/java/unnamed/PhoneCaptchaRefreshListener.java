/*
 * Click handler that reports the click and asks PhoneCaptchaActivity to reload its captcha through
 * the static reloadCaptcha helper.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.PhoneCaptchaActivity;

public class PhoneCaptchaRefreshListener implements View.OnClickListener{
	final PhoneCaptchaActivity target;
	public PhoneCaptchaRefreshListener(PhoneCaptchaActivity target) {
		this.target = target;
	}
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		PhoneCaptchaActivity.reloadCaptcha(target);
	}

}
