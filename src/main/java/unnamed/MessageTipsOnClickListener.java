/*
 * Opens message settings for a user who is logged in. Otherwise it starts login for a result with
 * request code 1000 and returns, so this click does not open the settings screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.setting.MessageSettingActivity;
import com.yixia.girl.ui.setting.SettingActivity;

public class MessageTipsOnClickListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public MessageTipsOnClickListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!VideoApplication.isLoggedIn()) {
            SessionHelper.startLoginForResult(fragment.getHostActivity(), 1000);
            return;
        }
        fragment.startActivity(new Intent(fragment.getHostActivity(), MessageSettingActivity.class));
    }
}
