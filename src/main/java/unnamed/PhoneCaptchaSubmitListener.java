/*
 * Submit handler for the captcha screen. It checks its inputs in order and calls verifyCaptcha
 * with the captcha id and the trimmed code only when all checks pass. The do-while(false) block
 * stops at the first failure after showing its toast.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.PhoneCaptchaActivity;
import com.yixia.star.R;

public class PhoneCaptchaSubmitListener implements View.OnClickListener{
	final PhoneCaptchaActivity target;
	public PhoneCaptchaSubmitListener(PhoneCaptchaActivity target) {
		this.target = target;
	}
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		do {if (PhoneCaptchaActivity.getImageCodeEdit(target) == null) {
			ToastHelper.showShortToast(R.string.phone_number_empty_text);
			break;
		}

		// The phone number checked here is the value stored on the activity, not a field read in
		// this method.
		if(!target.isValidPhone(PhoneCaptchaActivity.getPhoneNumber(target))) {
			ToastHelper.showShortToast(R.string.phone_number_error_text);
			break;
		}
		String code = PhoneCaptchaActivity.getImageCodeEdit(target).getText().toString().trim();
		if (code.length() == 0) {
			ToastHelper.showShortToast(R.string.imagecode_empty_text);
			break;
		}
		target.verifyCaptcha(PhoneCaptchaActivity.getImageCodeId(target), code);
		} while (false);
		
	}

}
