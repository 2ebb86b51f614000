/*
 * Back control on the app recommendation screen: after tracing the click through NBSEventTrace, it
 * delegates to the activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.AppRecommendActivity;

public class AppRecommendBackClickListener implements View.OnClickListener {
    final AppRecommendActivity activity;

    public AppRecommendBackClickListener(AppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.onBackPressed();
    }
}
