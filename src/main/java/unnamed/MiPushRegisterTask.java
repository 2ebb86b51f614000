/*
 * Push registration task for a token and registration id that also keeps a reference to the login
 * activity.
 */
package unnamed;

import com.yixia.girl.ui.login.LoginBaseActivity;

public class MiPushRegisterTask extends RegisterPushTask {
    final LoginBaseActivity activity;

    public MiPushRegisterTask(LoginBaseActivity activity, String token, String regId) {
        super(null, token, regId);
        this.activity = activity;
    }
}
