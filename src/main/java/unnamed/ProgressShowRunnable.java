/*
 * Shows the login activity's progress dialog when run. It does so only if the dialog exists, the
 * activity is not finishing and the dialog is not already showing.
 */
package unnamed;

import android.app.ProgressDialog;

import com.yixia.girl.ui.login.LoginBaseActivity;

public class ProgressShowRunnable implements Runnable {
    final LoginBaseActivity activity;

    public ProgressShowRunnable(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressDialog dialog = LoginBaseActivity.getProgressDialog(activity);
        if (dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
