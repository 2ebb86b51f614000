/*
 * Keeps the login button's enabled state in step with the phone and password fields of
 * LoginPasswordActivity. Only afterTextChanged does work; the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.yixia.girl.ui.login.LoginPasswordActivity;

public class LoginPasswordTextWatcher implements TextWatcher{
	final LoginPasswordActivity target;

	public LoginPasswordTextWatcher(LoginPasswordActivity target) {
		this.target = target;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (LoginPasswordActivity.getPasswordInput(target) != null && LoginPasswordActivity.getPhoneInput(target) != null) {
			String phone = LoginPasswordActivity.getPhoneInput(target).getText().toString().trim();
			String password = LoginPasswordActivity.getPasswordInput(target).getText().toString().trim();
			// The button is enabled only for a valid phone and a trimmed password of at least 6
			// characters. Unlike the click handler, no upper length limit applies here.
			if (!target.isValidPhone(phone) || password.length() <= 5) {
				LoginPasswordActivity.getLoginButton(target).setEnabled(false);
			} else {
				LoginPasswordActivity.getLoginButton(target).setEnabled(true);
			}
		} else {
			LoginPasswordActivity.getLoginButton(target).setEnabled(false);
		}
	}
}
