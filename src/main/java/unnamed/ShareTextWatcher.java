/*
 * Keeps the share text within the activity's length limit: after each edit, if the activity
 * reports the text over the limit, it trims it, cuts it to the fitting length, sets it back with
 * emoji replacement and moves the cursor to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.yixia.girl.ui.record.ShareVideoActivity;

public class ShareTextWatcher implements TextWatcher {
    final ShareVideoActivity activity;

    public ShareTextWatcher(ShareVideoActivity shareVideoActivity) {
        this.activity = shareVideoActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The in-progress flag blocks re-entry, since setText below fires this watcher again; with
        // the flag set, that nested call returns at once.
        if (!ShareVideoActivity.isShareInProgress(this.activity)) {
            ShareVideoActivity.isTextWithinLimit(this.activity);
            if (ShareVideoActivity.isOverLimit(this.activity)) {
                try {
                    ShareVideoActivity.setShareInProgress(this.activity, true);
                    String content = StringUtils.trimToEmpty(this.activity.editText.getText().toString());
                    // getFittingLength gives the length of the prefix kept, so a result of 10
                    // keeps content.substring(0, 10); it must lie between 0 and the content
                    // length.
                    String truncated = content.substring(0, ShareVideoActivity.getFittingLength(this.activity, content));
                    this.activity.editText.setText(EmojiUtils.replaceEmoji(ShareVideoActivity.getContext(this.activity), truncated));
                    ShareVideoActivity.isTextWithinLimit(this.activity);
                    Editable text = this.activity.editText.getText();
                    // Moves the cursor to the end of the replaced text so typing continues after
                    // it.
                    Selection.setSelection(text, text.length());
                } finally {
                    // finally clears the flag even if trimming throws, so later edits are still
                    // checked.
                    ShareVideoActivity.setShareInProgress(this.activity, false);
                }
            }
        }
    }
}
