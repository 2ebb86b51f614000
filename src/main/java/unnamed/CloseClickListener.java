/*
 * Click handler for the star index page: records the click with the tracing hook and finishes the
 * activity directly, unlike the back handler, which goes through onBackPressed.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.StarIndexPageActivity;

public class CloseClickListener implements View.OnClickListener {
    final StarIndexPageActivity activity;

    public CloseClickListener(StarIndexPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.finish();
    }
}
