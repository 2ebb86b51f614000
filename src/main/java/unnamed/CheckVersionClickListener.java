/*
 * Manual update check from settings. With a network connection it runs a DownloadLauncher for the
 * host activity with userCheck set; offline it only shows the network error toast.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.SettingActivity;

public class CheckVersionClickListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public CheckVersionClickListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!NetworkUtils.isAnyNetworkConnected(fragment.getHostActivity())) {
            CustomToast.showNetworkError();
            return;
        }
        DownloadLauncher launcher = new DownloadLauncher(fragment.getHostActivity(), true, true);
        launcher.userCheck = true;
        launcher.execute();
    }
}
