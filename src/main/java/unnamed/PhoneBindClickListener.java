/*
 * Opens CheckPhoneActivity from the settings fragment with type 8 and request code 9. Because the
 * fragment starts it, the result comes back to the fragment's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.girl.ui.setting.SettingActivity;

public class PhoneBindClickListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public PhoneBindClickListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Type 8 is one of the check types that NextStepClickListener.requestType maps to request
        // type 2.
        fragment.startActivityForResult(
                new Intent(fragment.getHostActivity(), CheckPhoneActivity.class).putExtra("type", 8), 9);
    }
}
