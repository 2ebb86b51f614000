/*
 * Checks the old phone number the user typed against the logged-in user's phone. The new phone
 * field is enabled only on an exact match. The old field's right-hand icon shows ok or error, and
 * it is cleared when the field is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.star.R;

public class CheckPhoneNumberWatcher implements TextWatcher {
	
	final CheckPhoneActivity activity;

	public CheckPhoneNumberWatcher(CheckPhoneActivity activity) {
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
		if (activity.getPhoneInput(activity) != null
				&& activity.getOldPhoneInput(activity) != null) {
			// The raw text is stored through setSessionToken and read back for every check below;
			// it is not trimmed before the comparison.
			activity.setSessionToken(activity, activity.getOldPhoneInput(activity).getText().toString());
			if (StringUtils.isNotEmpty(activity.getSessionToken(activity))) {
				if (activity.isValidPhone(activity.getSessionToken(activity))) {
					if (VideoApplication.getUserInfo().phone.equals(activity
							.getSessionToken(activity))) {
						activity.getOldPhoneInput(activity)
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.icon_input_tel, 0,
										R.drawable.phone_ok, 0);
						activity.getPhoneInput(activity).setEnabled(true);
					} else {
						activity.getPhoneInput(activity).setEnabled(false);
					}
				} else {
					activity.getOldPhoneInput(activity)
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.icon_input_tel, 0,
									R.drawable.phone_error, 0);
					activity.getPhoneInput(activity).setEnabled(false);
				}
			} else {
				activity.getOldPhoneInput(activity)
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.icon_input_tel, 0, 0, 0);
				activity.getPhoneInput(activity).setEnabled(false);
			}
		} else {
			activity.getPhoneInput(activity).setEnabled(false);
		}
	}

}
