package unnamed;

import android.app.ProgressDialog;

import com.yixia.girl.ui.login.LoginBaseActivity;

public class ProgressHideRunnable implements Runnable {
    final LoginBaseActivity activity;

    public ProgressHideRunnable(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProgressDialog dialog = LoginBaseActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
