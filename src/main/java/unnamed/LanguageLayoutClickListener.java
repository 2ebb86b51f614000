/*
 * Click handler for the settings screen's language row. After the click is recorded by the tracing
 * hook, it opens the language selection dialog on the setting fragment.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.SettingActivity;

public class LanguageLayoutClickListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public LanguageLayoutClickListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        fragment.showLanguageDialog();
    }
}
