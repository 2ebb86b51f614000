/*
 * Closes the result screen on click after tracing the click with NBSEventTrace. Unlike the done
 * listener, it sends no broadcast.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.EnchashmentResultActivity;

public class EnchashmentResultCloseListener implements View.OnClickListener {

    final EnchashmentResultActivity activity;

    public EnchashmentResultCloseListener(
            EnchashmentResultActivity enchashmentResultActivity) {
        this.activity = enchashmentResultActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        this.activity.finish();
    }

}
