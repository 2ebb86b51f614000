package unnamed;

import com.yixia.girl.ui.login.LoginBaseActivity;

/**
 * 登录成功后向服务器登记小米推送 regId (同 RegisterPushTask)
 */
public class MiPushRegisterTask extends RegisterPushTask {
    final LoginBaseActivity activity;

    public MiPushRegisterTask(LoginBaseActivity activity, String token, String regId) {
        super(null, token, regId);
        this.activity = activity;
    }
}
