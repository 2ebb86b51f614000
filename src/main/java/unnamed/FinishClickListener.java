/*
 * Click handler that closes the face-theme selection screen by finishing its activity, after
 * reporting the click to NBSEventTrace.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.SelectFaceThemeActivity;

public class FinishClickListener implements View.OnClickListener {
    final SelectFaceThemeActivity activity;

    public FinishClickListener(SelectFaceThemeActivity selectFaceThemeActivity) {
        this.activity = selectFaceThemeActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        this.activity.finish();
    }
}
