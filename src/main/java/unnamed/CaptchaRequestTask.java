/*
 * Asks the server to send an SMS code via sms_cap.json. onRequestStateChanged(true) is called
 * before the request, and invokeCaptchaSent with the outcome after it.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.LoginBaseActivity;

import java.util.HashMap;

public class CaptchaRequestTask extends AsyncTask<Void, Void, String> {
    final LoginBaseActivity activity;
    final HashMap params;

    public CaptchaRequestTask(LoginBaseActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {
        activity.onRequestStateChanged(true);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "sms_cap.json", params);
    }

    @Override
    protected void onPostExecute(String result) {
        // When the activity is finishing, invokeCaptchaSent is skipped as well.
        if (activity.isFinishing()) {
            return;
        }
        boolean sent = ResponseParser.isStatusOk(result);
        // On failure the server message is preferred, and the network toast is shown only when
        // that message is empty.
        if (!sent) {
            String msg = ResponseParser.getMessage(result);
            if (StringUtils.isNotEmpty(msg)) {
                ToastHelper.showShortToastText(msg);
            } else {
                ToastHelper.showNetworkError();
            }
        }
        // Called for success and failure alike.
        LoginBaseActivity.invokeCaptchaSent(activity, sent);
    }
}
