/*
 * Text watcher that keeps a remaining-character counter for the info field and trims input to 100
 * characters. Each change sets defaultAmount to 100 minus the field length and shows it.
 * afterTextChanged cuts anything past 100 characters and moves the cursor to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.yixia.girl.ui.reward.StartRewardActivity;

public class StartRewardTextWatcher implements TextWatcher {
	final StartRewardActivity activity;
	public StartRewardTextWatcher(StartRewardActivity activity) {
		this.activity = activity;
	}
			private CharSequence lastText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				StartRewardActivity.getInfoCount(activity).setText(String.valueOf(activity.defaultAmount));
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				// For example, 37 typed characters leave 63 shown in the counter.
				activity.defaultAmount = 100 - StartRewardActivity.getInfoEdit(activity).getText().length();
				lastText = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {
				StartRewardActivity.getInfoCount(activity).setText(String.valueOf(activity.defaultAmount));
				selectionStart = StartRewardActivity.getInfoEdit(activity).getSelectionStart();
				selectionEnd = StartRewardActivity.getInfoEdit(activity).getSelectionEnd();
				// The length check uses the trimmed text, so leading and trailing spaces do not
				// count toward the limit.
				if (lastText.length() > 100) {
					s.delete(100, s.length());
					int tempSelection = Math.min(selectionStart, s.length());
					StartRewardActivity.getInfoEdit(activity).setText(s);
					StartRewardActivity.getInfoEdit(activity).setSelection(tempSelection);
				}
				Selection.setSelection(s, s.length());
			}
		}
