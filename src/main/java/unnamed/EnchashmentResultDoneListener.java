/*
 * Confirms a finished withdrawal. After tracing the click, it broadcasts the enchashment_success
 * action so registered receivers can react, then finishes the result activity. The broadcast is
 * sent before finish, while the activity is still running.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.EnchashmentResultActivity;

public class EnchashmentResultDoneListener implements View.OnClickListener {

    final EnchashmentResultActivity activity;

    public EnchashmentResultDoneListener(
            EnchashmentResultActivity enchashmentResultActivity) {
        this.activity = enchashmentResultActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        this.activity.sendBroadcast(new Intent("com.yixia.videoeditor.enchashment_success"));
        this.activity.finish();
    }

}
