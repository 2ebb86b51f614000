/*
 * Keeps the forward dialog's text within its limit. After every edit it notifies the dialog. When
 * the dialog reports the text is over the limit, it cuts the text at the index the dialog
 * computes, re-renders emoji and puts the cursor at the end.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.yixia.girl.ui.home.ForwardDialog;

public class ForwardTextWatcher implements TextWatcher {

    final ForwardDialog dialog;

    public ForwardTextWatcher(ForwardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable se) {
        ForwardDialog.onContentChanged(dialog);
        if (ForwardDialog.isOverLimit(dialog)) {
            // The cut is applied to the whitespace-trimmed text, so leading and trailing spaces
            // are dropped when cutting.
            String sequence = StringUtils.trimToEmpty(ForwardDialog.getContentEdit(dialog).getText().toString());
            sequence = sequence.substring(0, ForwardDialog.getCutIndex(dialog, sequence));
            // setText fires this watcher again. The nested call trims again only if the dialog
            // still reports the text as over the limit.
            ForwardDialog.getContentEdit(dialog).setText(EmojiUtils.toEmojiText(dialog, sequence));
            Editable spannable = ForwardDialog.getContentEdit(dialog).getText();
            // Puts the cursor after the last character so typing continues at the end of the
            // shortened text.
            Selection.setSelection(spannable, spannable.length());
        }
    }
}
