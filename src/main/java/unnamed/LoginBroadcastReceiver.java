/*
 * Closes the login screen with RESULT_OK when the login broadcast arrives. Other actions are
 * ignored, and so is a screen that is already finishing, so a repeated broadcast does not finish
 * the screen twice.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.ui.login.LoginActivity;

public class LoginBroadcastReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    public LoginBroadcastReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.yixia.videoeditor.broadcast.activity.login".equals(intent.getAction())
                && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
