/*
 * Click handler that records the click with the event tracer and then asks the guide completion
 * screen to submit the entered nickname.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.GuideCompleteInfo;

public class NextClickListener implements View.OnClickListener {
    final GuideCompleteInfo activity;

    public NextClickListener(GuideCompleteInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.submitNick();
    }
}
