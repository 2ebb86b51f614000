/*
 * Back button handler for the phone-check screen. It finishes the activity without setting a
 * result, so a caller waiting for a result gets RESULT_CANCELED.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.CheckPhoneActivity;

public class CheckPhoneBackClickListener implements View.OnClickListener {
    final CheckPhoneActivity activity;

    public CheckPhoneBackClickListener(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.finish();
    }
}
