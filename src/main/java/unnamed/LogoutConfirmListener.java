/*
 * Dialog button handler that dismisses the dialog, runs the setting fragment's callLogout helper
 * and then closes the fragment's host screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.setting.SettingActivity;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public LogoutConfirmListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SettingActivity.FragmentSetting.callLogout(fragment);
        fragment.closeHost();
    }
}
