/*
 * Takes a broadcast that carries a "code" extra. If the intent is not null, the activity is not
 * finishing and the code is not empty, it passes the code to LoginActivity.setExtraValue and then
 * to triggerLoginRequest.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.ui.login.LoginActivity;

public class WeixinBroadcastReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    public WeixinBroadcastReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || activity.isFinishing()) {
            return;
        }
        String code = intent.getStringExtra("code");
        if (StringUtils.isNotEmpty(code)) {
            LoginActivity.setExtraValue(activity, code);
            LoginActivity.triggerLoginRequest(activity, code);
        }
    }
}
