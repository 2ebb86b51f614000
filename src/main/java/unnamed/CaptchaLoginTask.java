/*
 * Posts an SMS-code login to sms_login.json in the background and applies the reply on the UI
 * thread. Types 0, 1 and 7 parse a new user from the reply and hand it to onUserInfoReady. Any
 * other type stores the phone number on the current user, saves the session and reports login
 * success. A failure marks the captcha as not verified.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.LoginBaseActivity;

import java.util.HashMap;

public class CaptchaLoginTask extends AsyncTask<Void, Void, String> {
    final LoginBaseActivity activity;
    final int type;
    final String phone;
    final HashMap params;

    public CaptchaLoginTask(LoginBaseActivity activity, int type, String phone, HashMap params) {
        this.activity = activity;
        this.type = type;
        this.phone = phone;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "sms_login.json", params);
    }

    @Override
    protected void onPostExecute(String result) {
        // A finishing activity gets no callbacks, so nothing touches a screen that is closing.
        if (activity.isFinishing()) {
            return;
        }
        if (!ResponseParser.isStatusOk(result)) {
            LoginBaseActivity.invokeCaptchaVerified(activity, false);
            String msg = ResponseParser.getMessage(result);
            // The server's message is shown when present; otherwise the generic network error
            // toast is shown.
            if (StringUtils.isNotEmpty(msg)) {
                ToastHelper.showShortToastText(msg);
            } else {
                ToastHelper.showNetworkError();
            }
            return;
        }
        // These types log a user in from the reply instead of updating the cached user.
        if (type == 0 || type == 1 || type == 7) {
            User user = new User();
            ResponseParser.parseUser(result, user);
            activity.userInfo = user;
            activity.onUserInfoReady();
        } else {
            LoginBaseActivity.invokeCaptchaVerified(activity, true);
            // The phone number is stored only when a user is cached, but invokeLoginSuccess is
            // called even with a null user.
            User user = VideoApplication.getUserInfo();
            if (user != null) {
                user.phone = phone;
                VideoApplication.setUserInfo(user);
                SessionHelper.saveUserInfo(activity, user);
            }
            LoginBaseActivity.invokeLoginSuccess(activity, user);
        }
    }
}
