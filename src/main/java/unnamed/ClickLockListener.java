/*
 * On a click while the layout is not flagged as animating, collapses the layout, sets the flag and
 * posts a ClickLockReset to clear it after the layout's duration in milliseconds.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.PreviewEditViewLayout;

// Ignores further clicks until the layout's lock delay has passed.
public class ClickLockListener implements View.OnClickListener {
    final PreviewEditViewLayout layout;

    public ClickLockListener(PreviewEditViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Clicks that arrive while the flag is set are dropped entirely.
        if(!PreviewEditViewLayout.isAnimating(this.layout)) {
            this.layout.collapse();
            PreviewEditViewLayout.setAnimating(this.layout, Boolean.valueOf(true));
            (new Handler()).postDelayed(new ClickLockReset(this), (long)PreviewEditViewLayout.getDuration(this.layout).intValue());
        }

    }
}
