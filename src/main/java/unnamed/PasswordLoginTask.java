package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.LoginBaseActivity;

import java.util.HashMap;

public class PasswordLoginTask extends AsyncTask<Void, Void, String> {
    final LoginBaseActivity activity;
    final HashMap params;
    final String api;

    public PasswordLoginTask(LoginBaseActivity activity, HashMap params) {
        this(activity, params, "login.json");
    }

    protected PasswordLoginTask(LoginBaseActivity activity, HashMap params, String api) {
        this.activity = activity;
        this.params = params;
        this.api = api;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
        activity.onRequestStateChanged(true);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + api, params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.onRequestStateChanged(false);
        User user = new User();
        ResponseParser.parseUser(result, user);
        if (user.status == 200 && StringUtils.isNotEmpty(user.token)) {
            activity.userInfo = user;
            activity.onUserInfoReady();
        } else {
            activity.hideProgress();
            String msg = ResponseParser.getMessage(result);
            if (StringUtils.isNotEmpty(msg)) {
                ToastHelper.showShortToastText(msg);
            } else {
                ToastHelper.showNetworkError();
            }
        }
    }
}
