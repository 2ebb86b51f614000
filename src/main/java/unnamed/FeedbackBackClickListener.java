/*
 * Back control on the feedback screen: it traces the click and finishes the activity directly
 * instead of going through onBackPressed.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.FeedbackActivity;

public class FeedbackBackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackBackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.finish();
    }
}
