/*
 * On the feedback screen, asks for login when no user is signed in. Otherwise it starts a new
 * LoadFeedbackTask from the activity with an empty argument array.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.setting.FeedbackActivity;

public class FeedbackLoginClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackLoginClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Returning after requireLogin means no task runs until a later click finds the user
        // logged in.
        if (!VideoApplication.isLoggedIn()) {
            activity.requireLogin();
            return;
        } else {
            (activity.new LoadFeedbackTask(null)).execute(new String[0]);
            return;
        }
    }
}
