/*
 * Code-based login task that sends the received code, as its only parameter, to weixin_login.json
 * through PasswordLoginTask. It clears the login activity's extra value before the shared result
 * handling runs.
 */
package unnamed;

import com.yixia.girl.ui.login.LoginActivity;

import java.util.HashMap;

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
