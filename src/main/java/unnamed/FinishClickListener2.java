/*
 * Closes the given activity on any click, after reporting the click to the event trace.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;

public class FinishClickListener2 implements View.OnClickListener {
    final BaseActivity activity;

    public FinishClickListener2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.finish();
    }
}
