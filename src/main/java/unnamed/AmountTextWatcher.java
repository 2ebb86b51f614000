/*
 * Removes a leading zero from an amount field after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public class AmountTextWatcher implements TextWatcher {

	final RewardAmountDialog dialog;

	public AmountTextWatcher(RewardAmountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting from the Editable calls afterTextChanged again, so "007" loses one zero per
		// pass until it starts with 7.
		if (s.length() > 0 && s.charAt(0) == '0') {
			s.delete(0, 1);
		}
	}
}
