/*
 * Records the click through the event-trace hook, then opens the agreement screen from the login
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.AgreementActivity;
import com.yixia.girl.ui.login.CheckPhoneActivity;

public class AgreeTextClickListener implements View.OnClickListener {
    final CheckPhoneActivity activity;

    public AgreeTextClickListener(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }
}
