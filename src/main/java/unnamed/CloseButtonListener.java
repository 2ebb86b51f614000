/*
 * Click listener that reports the click to the tracing hook, then finishes the login activity it
 * was built with, closing that screen.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.LoginActivity;

public class CloseButtonListener implements View.OnClickListener {
    final LoginActivity activity;

    public CloseButtonListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.finish();
    }
}
