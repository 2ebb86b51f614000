/*
 * Login button handler for the password screen. It hides the soft keyboard, checks the phone and
 * password fields in order, and calls loginWithPassword only when every check passes. The
 * do-while(false) block lets each failed check show its toast and break out, so only the first
 * problem is reported.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.LoginPasswordActivity;
import com.yixia.star.R;

public class LoginPasswordClickListener implements View.OnClickListener{
	final LoginPasswordActivity target;
	public LoginPasswordClickListener(LoginPasswordActivity target) {
		this.target = target;
	}
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		target.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		do {
			if(LoginPasswordActivity.getPhoneInput(target) == null) {
				ToastHelper.showShortToast(R.string.phone_number_empty_text);
				break;
			}
			// The trimmed phone number is stored on the activity before validation, so it is
			// updated even when a later check fails.
			LoginPasswordActivity.setPhoneNumber(target, LoginPasswordActivity.getPhoneInput(target).getText().toString().trim());
			if (LoginPasswordActivity.getPhoneNumber(target).length() == 0) {
				ToastHelper.showShortToast(R.string.phone_number_empty_text);
				break;
			}
			if (!target.isValidPhone(LoginPasswordActivity.getPhoneNumber(target))) {
				ToastHelper.showShortToast(R.string.phone_number_error_text);
				break;
			}
			if(LoginPasswordActivity.getPasswordInput(target) == null) {
				ToastHelper.showShortToast(R.string.password_error);
				break;
			}
			String password = LoginPasswordActivity.getPasswordInput(target).getText().toString().trim();
			if (StringUtils.isEmpty(password)) {
				ToastHelper.showShortToast(R.string.password_error);
				break;
			}
			// Length is counted after trimming and must be 6 to 20 inclusive: "12345" fails here,
			// and so would 21 characters.
			if (password.length() < 6 || password.length() > 20) {
				ToastHelper.showShortToast(R.string.password_length_error);
				break;
			}
			target.loginWithPassword(LoginPasswordActivity.getPhoneNumber(target), password);
		} while(false);
	}

}
