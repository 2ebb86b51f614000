/*
 * Click handler held by the settings fragment: it traces the click, then asks the fragment to
 * close itself through the static closeSelf helper on FragmentSetting.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.SettingActivity;

public class SettingFragmentClickListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public SettingFragmentClickListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        SettingActivity.FragmentSetting.closeSelf(fragment);
    }
}
