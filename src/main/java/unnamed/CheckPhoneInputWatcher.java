/*
 * After each edit, recomputes two button states. The send-captcha button follows phone validity.
 * Next step needs a valid phone and a captcha of six or more characters, plus a password of six or
 * more unless checkType is 5, 6, 8 or 9.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.yixia.girl.ui.login.CheckPhoneActivity;

public class CheckPhoneInputWatcher implements TextWatcher {
	
	final CheckPhoneActivity activity;

	public CheckPhoneInputWatcher(CheckPhoneActivity activity) {
		this.activity = activity;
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
		// If the phone or captcha field is missing, next step is disabled and the send-captcha
		// button is left untouched.
		if (activity.getPhoneInput(activity) != null
				&& activity.getCaptchaInput(activity) != null) {
			String phone = activity.getPhoneInput(activity).getText()
					.toString().trim();
			String codeString = activity.getCaptchaInput(activity).getText()
					.toString().trim();
			activity.getSendCaptchaButton(activity)
					.setEnabled(activity.isValidPhone(phone));
			// length() > 5 is counted after trimming: 12345 keeps next step off, 123456 passes.
			if (activity.isValidPhone(phone) && codeString.length() > 5) {
				if (activity.checkType == 6 || activity.checkType == 5
						|| activity.checkType == 8 || activity.checkType == 9) {
					activity.getNextStepButton(activity).setEnabled(true);

				} else if (activity.getPasswordInput(activity) != null) {
					String passString = activity.getPasswordInput(activity)
							.getText().toString().trim();
					if (activity.isValidPhone(phone) && passString.length() > 5
							&& codeString.length() > 5) {
						activity.getNextStepButton(activity).setEnabled(true);
					} else {
						activity.getNextStepButton(activity).setEnabled(false);
					}

				} else {
					activity.getNextStepButton(activity).setEnabled(false);
				}
			} else {
				activity.getNextStepButton(activity).setEnabled(false);
			}
		} else {
			activity.getNextStepButton(activity).setEnabled(false);
		}
	}

}
