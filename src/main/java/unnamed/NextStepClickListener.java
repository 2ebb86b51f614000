/*
 * Validates CheckPhoneActivity's phone form when its next-step button is clicked. If every check
 * passes, it hides the keyboard and starts the captcha login. The checks run in order: phone
 * empty, phone format, captcha empty, then password length. The first failure shows a toast and
 * stops. The password and old phone are read only when their fields are visible; otherwise they
 * are sent as empty strings.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.star.R;

public class NextStepClickListener implements View.OnClickListener {
    final CheckPhoneActivity activity;

    public NextStepClickListener(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        String phone = CheckPhoneActivity.getPhoneInput(activity).getText().toString().trim();
        String captcha = CheckPhoneActivity.getCaptchaInput(activity).getText().toString().trim();
        EditText passwordInput = CheckPhoneActivity.getPasswordInput(activity);
        String password = passwordInput.getVisibility() == View.VISIBLE ? passwordInput.getText().toString().trim() : "";
        EditText oldPhoneInput = CheckPhoneActivity.getOldPhoneInput(activity);
        String oldPhone = oldPhoneInput.getVisibility() == View.VISIBLE ? oldPhoneInput.getText().toString().trim() : "";
        if (phone.length() == 0) {
            ToastHelper.showShortToast(R.string.phone_number_empty_text);
            return;
        }
        if (!activity.isValidPhone(phone)) {
            ToastHelper.showShortToast(R.string.phone_number_error_text);
            return;
        }
        if (captcha.length() == 0) {
            ToastHelper.showShortToast(R.string.captcha_empty_text);
            return;
        }
        // Length is checked only for a visible password field. Lengths of 6 and 20 pass, while 5
        // or 21 show the length error.
        if (passwordInput.getVisibility() == View.VISIBLE && (password.length() < 6 || password.length() > 20)) {
            ToastHelper.showShortToast(R.string.password_length_error);
            return;
        }
        CheckPhoneActivity.invokeHideKeyboard(activity);
        activity.loginWithCaptcha(phone, requestType(CheckPhoneActivity.checkType), captcha, password, 0, oldPhone);
    }

    /**
     * Maps check types 5, 6, 8 and 9 to request type 2 and passes any other value through
     * unchanged. For example, 8 gives 2 and 3 gives 3. SendCaptchaClickListener uses the same
     * mapping.
     */
    public static int requestType(int checkType) {
        return checkType == 5 || checkType == 6 || checkType == 8 || checkType == 9 ? 2 : checkType;
    }
}
