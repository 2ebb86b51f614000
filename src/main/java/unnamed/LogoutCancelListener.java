/*
 * Dialog button handler whose only effect is to dismiss the dialog it was clicked in.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.setting.SettingActivity;

public class LogoutCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public LogoutCancelListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
