/*
 * Hides the activity's theme tip when the clicked view is anything other than the theme tip
 * itself, so clicks on the tip leave it showing.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.UploadActivity;
import com.yixia.star.R;

public class ThemeTipClickListener implements View.OnClickListener {
    final UploadActivity activity;

    public ThemeTipClickListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() != R.id.theme_tip) {
            activity.hideThemeTip();
        }
    }
}
