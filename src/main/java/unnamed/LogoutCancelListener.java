package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.setting.SettingActivity;

/**
 * 退出登录确认框：取消
 */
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
