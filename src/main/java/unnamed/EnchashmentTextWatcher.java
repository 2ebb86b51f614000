/*
 * Recomputes form state after each edit of a watched field. It copies the trimmed captcha text
 * into the activity's code. It then enables the send-captcha view when the user's stored phone is
 * non-empty and valid, or when the number typed in the field is valid. Only afterTextChanged does
 * any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.EnchashmentActivity;

public class EnchashmentTextWatcher implements TextWatcher {

    final EnchashmentActivity activity;

    public EnchashmentTextWatcher(EnchashmentActivity enchashmentActivity) {
        this.activity = enchashmentActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable edt) {
        // Edits made before the phone field is bound change nothing.
        if (EnchashmentActivity.getPhoneEdit(this.activity) != null) {
            String phoneText = EnchashmentActivity.getPhoneEdit(this.activity).getText().toString().trim();
            EnchashmentActivity.setCode(this.activity, EnchashmentActivity.getCaptchaEdit(this.activity).getText().toString().trim());
            // Example: with a valid stored phone the view is enabled whatever is typed; with no
            // stored phone, an invalid typed number disables it.
            EnchashmentActivity.getSendCaptchaView(this.activity).setEnabled(StringUtils.isNotEmpty(VideoApplication.getUserInfo().phone)
                    && this.activity.isValidPhone(VideoApplication.getUserInfo().phone)
                    ? true : this.activity.isValidPhone(phoneText));
            // the result of this check is not used
            if (!(((!StringUtils.isNotEmpty(VideoApplication.getUserInfo().phone))
                    || (!this.activity.isValidPhone(VideoApplication.getUserInfo().phone)))
                    && (this.activity.isValidPhone(phoneText))
                    && (EnchashmentActivity.getCode(this.activity).length() > 5)));
        }
    }

}
