/*
 * Click handler on the phone-check screen. It records the click with the NetworkBench tracer and
 * opens the common-problems URL from a string resource in a RewardRulesDialog with content type
 * 10.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.star.R;

public class AskedQuestionsClickListener implements View.OnClickListener {
    final CheckPhoneActivity activity;

    public AskedQuestionsClickListener(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        String url = activity.getString(R.string.common_problems_url);
        new RewardRulesDialog(activity, url).setContentType(10);
    }
}
