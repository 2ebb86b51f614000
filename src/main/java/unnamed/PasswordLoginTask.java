/*
 * Password login request built on RegisterTask that posts params to login.json by default. It
 * shows progress before sending. Afterwards it either hands a valid user to the activity or
 * reports the error.
 */
package unnamed;

import com.yixia.girl.ui.login.LoginBaseActivity;

import java.util.HashMap;

public class PasswordLoginTask extends RegisterTask {

    public PasswordLoginTask(LoginBaseActivity activity, HashMap params) {
        this(activity, params, "login.json");
    }

    protected PasswordLoginTask(LoginBaseActivity activity, HashMap params, String api) {
        super(activity, params, api);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
        activity.onRequestStateChanged(true);
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.onRequestStateChanged(false);
        User user = new User();
        ResponseParser.parseUser(result, user);
        // Success needs both status 200 and a non-empty token. Otherwise progress is hidden and
        // onFailed shows the server message, or a network error when that message is empty.
        if (user.status == 200 && StringUtils.isNotEmpty(user.token)) {
            activity.userInfo = user;
            activity.onUserInfoReady();
        } else {
            activity.hideProgress();
            onFailed(ResponseParser.getMessage(result));
        }
    }
}
