package unnamed;

import com.yixia.girl.ui.login.PhoneCaptchaActivity;
import com.yixia.star.R;

import java.util.HashMap;

public class VerifyCaptchaTask extends RegisterTask {

    public VerifyCaptchaTask(PhoneCaptchaActivity activity, HashMap params) {
        super(activity, params, "sms_img_cap_check.json");
    }

    @Override
    protected void onFailed(String msg) {
        activity.setProgressVisible(false);
        if (StringUtils.isNotEmpty(msg)) {
            ToastHelper.showShortToastText(msg);
        } else {
            ToastHelper.showShortToast(R.string.captcha_error_text);
        }
        PhoneCaptchaActivity.reloadCaptcha((PhoneCaptchaActivity) activity);
    }

    @Override
    protected void onResult(boolean ok) {
        super.onResult(ok);
        if (ok) {
            activity.finish();
        }
    }
}
