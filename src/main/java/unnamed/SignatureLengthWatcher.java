/*
 * Text watcher that holds the signature to the activity's limit. After each edit it refreshes the
 * remaining count; if the count is negative, it removes the last character and puts the shortened
 * text back into the input.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.yixia.girl.ui.my.SignatureActivity;

public class SignatureLengthWatcher implements TextWatcher {
    final SignatureActivity activity;

    public SignatureLengthWatcher(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count must be refreshed before it is read; otherwise the check would use the value
        // from the previous edit.
        SignatureActivity.refreshCount(activity);

        if (SignatureActivity.getLeftCount(activity) < 0) {
            // Example: text of length 71 deletes the range 70 to 71, which leaves 70 characters.
            int start = s.toString().length();
            String content = s.delete(start - 1, start).toString();
            SignatureActivity.getSignatureInput(activity).setText(content);
        }
    }
}
