/*
 * Click handler for a settings on/off switch image. It flips the state kept in the view's tag,
 * swaps the drawable to match and saves the new value under menuName in the "setting" preferences.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.SettingActivity;
import com.yixia.star.R;

public class SwitchToggleListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;
    final ImageView switchView;
    final String menuName;

    public SwitchToggleListener(SettingActivity.FragmentSetting fragment, ImageView switchView, String menuName) {
        this.fragment = fragment;
        this.switchView = switchView;
        this.menuName = menuName;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Any tag other than Boolean.TRUE, including null, counts as off, so the first click on an
        // untagged view turns the switch on.
        boolean enabled = !Boolean.TRUE.equals(switchView.getTag());
        switchView.setImageResource(enabled ? R.drawable.setting_enable_btn : R.drawable.setting_disable_btn);
        switchView.setTag(enabled);
        SessionHelper.putBooleanPref(fragment.getHostActivity(), "setting", menuName, enabled);
    }
}
