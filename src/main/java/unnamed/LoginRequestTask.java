package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.LoginActivity;

import java.util.HashMap;

/**
 * 用微信授权 code 登录 (weixin_login.json), 成功后保存用户并拉取用户信息
 */
public class LoginRequestTask extends AsyncTask<Void, Void, String> {
    final LoginActivity activity;
    final String code;

    public LoginRequestTask(LoginActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected String doInBackground(Void... voids) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "weixin_login.json", params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity.isFinishing()) {
            return;
        }
        LoginActivity.setExtraValue(activity, null);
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
