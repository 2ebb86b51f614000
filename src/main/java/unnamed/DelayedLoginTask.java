package unnamed;

import com.yixia.girl.ui.login.LoginActivity;

/**
 * 登录框打开后: 已经收到的微信授权 code 还没换成用户时再请求一次
 */
public class DelayedLoginTask implements Runnable {
    final LoginActivity activity;

    public DelayedLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String code = LoginActivity.getExtraValue(activity);
        if (!activity.isFinishing() && StringUtils.isNotEmpty(code)) {
            LoginActivity.setExtraValue(activity, null);
            LoginActivity.triggerLoginRequest(activity, code);
        }
    }
}
