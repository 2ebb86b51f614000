/*
 * On click, reports the event to the event trace, then stops any running animation on the
 * activity's music tip layout and sets it to GONE, so it also gives up its layout space.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.UploadActivity;

public class AnimationHideClickListener implements View.OnClickListener {
    final UploadActivity activity;

    public AnimationHideClickListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        UploadActivity.getMusicTipLayout(activity).clearAnimation();
        UploadActivity.getMusicTipLayout(activity).setVisibility(View.GONE);
    }
}
