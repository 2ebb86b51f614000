/*
 * Runnable that checks whether the login activity is still alive and holds a non-empty extra
 * value; if so, it consumes the value and starts a login request with it.
 */
package unnamed;

import com.yixia.girl.ui.login.LoginActivity;

public class DelayedLoginTask implements Runnable {
    final LoginActivity activity;

    public DelayedLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String code = LoginActivity.getExtraValue(activity);
        if (!activity.isFinishing() && StringUtils.isNotEmpty(code)) {
            // Cleared before the request, so a second run of this task finds nothing and does not
            // resend the same code.
            LoginActivity.setExtraValue(activity, null);
            LoginActivity.triggerLoginRequest(activity, code);
        }
    }
}
