package unnamed;

import com.yixia.girl.ui.login.LoginActivity;

import java.util.HashMap;

/**
 * 用微信授权 code 登录 (weixin_login.json), 成功后保存用户并拉取用户信息
 * (LoginActivity 不覆盖 onRequestStateChanged，其余同 PasswordLoginTask)
 */
public class LoginRequestTask extends PasswordLoginTask {

    public LoginRequestTask(LoginActivity activity, String code) {
        super(activity, codeParams(code), "weixin_login.json");
    }

    private static HashMap<String, Object> codeParams(String code) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        return params;
    }

    @Override
    protected void onPostExecute(String result) {
        if (!activity.isFinishing()) {
            LoginActivity.setExtraValue((LoginActivity) activity, null);
        }
        super.onPostExecute(result);
    }
}
