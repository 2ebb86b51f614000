/*
 * Back control on the message settings screen: it records the click with NBSEventTrace and
 * finishes the activity, so no onBackPressed handling runs.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.MessageSettingActivity;

public class MessageSettingBackClickListener implements View.OnClickListener {
    final MessageSettingActivity activity;

    public MessageSettingBackClickListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.finish();
    }
}
