/*
 * On click, opens the message settings screen from the setting fragment, using the host activity
 * as the intent's context. There is no login check before it opens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.MessageSettingActivity;
import com.yixia.girl.ui.setting.SettingActivity;

public class MessageTipsClickListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public MessageTipsClickListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.startActivity(new Intent(fragment.getHostActivity(), MessageSettingActivity.class));
    }
}
