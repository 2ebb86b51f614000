package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.LoginBaseActivity;
import com.yixia.girl.ui.login.PhoneCaptchaActivity;
import com.yixia.star.R;

import java.util.HashMap;

/**
 * 校验图片验证码 {reqid, token, cap} (sms_img_cap_check.json)
 */
public class VerifyCaptchaTask extends AsyncTask<Void, Void, String> {
    final PhoneCaptchaActivity activity;
    final HashMap params;

    public VerifyCaptchaTask(PhoneCaptchaActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {
        activity.setProgressVisible(true);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "sms_img_cap_check.json", params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity.isFinishing()) {
            return;
        }
        boolean ok = ResponseParser.isStatusOk(result);
        if (!ok) {
            activity.setProgressVisible(false);
            String msg = ResponseParser.getMessage(result);
            if (StringUtils.isNotEmpty(msg)) {
                ToastHelper.showShortToastText(msg);
            } else {
                ToastHelper.showShortToast(R.string.captcha_error_text);
            }
            PhoneCaptchaActivity.reloadCaptcha(activity);
        }
        LoginBaseActivity.invokeResult(activity, ok);
        if (ok) {
            activity.finish();
        }
    }
}
