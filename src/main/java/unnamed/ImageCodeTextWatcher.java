/*
 * Enables the captcha screen's next-step view only while the typed image code is exactly four
 * characters long after trimming outer whitespace.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.yixia.girl.ui.login.PhoneCaptchaActivity;

public class ImageCodeTextWatcher implements TextWatcher {
    final PhoneCaptchaActivity activity;

    public ImageCodeTextWatcher(PhoneCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checked after every edit. Example: " ab12 " trims to four characters and enables the
        // view, while "ab1" or "ab123" disables it.
        PhoneCaptchaActivity.getNextStepView(activity).setEnabled(s.toString().trim().length() == 4);
    }
}
