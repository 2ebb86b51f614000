/*
 * Validates the registration form on submit and shows a toast for the first failing check. The
 * do-while(false) block breaks out at each failure; when every check passes, the method ends
 * without another call.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.PhoneRegisterActivity;
import com.yixia.star.R;

public class PhoneRegisterSubmitListener implements View.OnClickListener {
	final PhoneRegisterActivity target;

	public PhoneRegisterSubmitListener(PhoneRegisterActivity target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		do {
			// A missing phone or password field ends the checks silently, with no toast.
			if(PhoneRegisterActivity.getPhoneEdit(target) == null || PhoneRegisterActivity.getPasswordEdit(target) == null) break;
			
			String phone = PhoneRegisterActivity.getPhoneEdit(target).getText().toString();
			String password = PhoneRegisterActivity.getPasswordEdit(target).getText().toString();
			String code  = PhoneRegisterActivity.getCaptchaEdit(target).getText().toString();
			// Checks run on untrimmed text in this order: empty phone, empty password, invalid
			// phone, empty captcha. A phone made only of spaces passes the empty check and is left
			// to isValidPhone.
			if (phone.length() == 0) {
				ToastHelper.showShortToast(R.string.phone_number_empty_text);
				break;
			}
			if (password.length() == 0) {
				ToastHelper.showShortToast(R.string.password_error);
				break;
			}
			if(!target.isValidPhone(phone)){
				ToastHelper.showShortToast(R.string.phone_number_error_text);
				break;
			}
			if (code.length() == 0) {
				ToastHelper.showShortToast(R.string.captcha_empty_text);
				break;
			}
		} while (false);
	}

}
