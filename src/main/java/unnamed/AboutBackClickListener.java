/*
 * Back control on the about screen: it records the click with NBSEventTrace, then hands off to the
 * activity's own onBackPressed handling.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.AboutActivity;

public class AboutBackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    public AboutBackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onBackPressed();
    }
}
