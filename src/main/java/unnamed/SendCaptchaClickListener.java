/*
 * Handles CheckPhoneActivity's send-captcha button. After checking that the phone is non-empty and
 * valid, it either opens PhoneCaptchaActivity to get an image code or, if one is already entered,
 * disables the button and requests the captcha.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.girl.ui.login.PhoneCaptchaActivity;
import com.yixia.star.R;

public class SendCaptchaClickListener implements View.OnClickListener {
    final CheckPhoneActivity activity;

    public SendCaptchaClickListener(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        String phone = CheckPhoneActivity.getPhoneInput(activity).getText().toString().trim();
        if (phone.length() == 0) {
            ToastHelper.showShortToast(R.string.phone_number_empty_text);
            return;
        }
        if (!activity.isValidPhone(phone)) {
            ToastHelper.showShortToast(R.string.phone_number_error_text);
            return;
        }
        // With no image code text yet, PhoneCaptchaActivity opens with request code 4, passing the
        // check type and phone number, and no captcha request is sent.
        String imageCodeText = CheckPhoneActivity.getImageCodeText(activity);
        if (StringUtils.isEmpty(imageCodeText)) {
            activity.startActivityForResult(new Intent(activity, PhoneCaptchaActivity.class)
                    .putExtra("type", CheckPhoneActivity.checkType).putExtra("phone_number", phone), 4);
            return;
        }
        // The button is disabled before the request, so a second click cannot send again until
        // something re-enables it. The check type is mapped the same way as in the next step, so
        // for example 9 becomes 2.
        v.setEnabled(false);
        activity.requestCaptcha(phone, NextStepClickListener.requestType(CheckPhoneActivity.checkType), CheckPhoneActivity.getImageCodeId(activity), imageCodeText, 1);
    }
}
