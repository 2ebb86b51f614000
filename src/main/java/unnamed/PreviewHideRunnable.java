/*
 * Ends a hide of the layout: clears its animating flag, marks it collapsed and sets the above
 * frame to GONE if it is visible.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.record.view.PreviewEditViewLayout;

public class PreviewHideRunnable implements Runnable {
    final PreviewEditViewLayout layout;

    public PreviewHideRunnable(PreviewEditViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Clearing the flag lets ClickLockListener accept clicks again.
        PreviewEditViewLayout.setAnimating(this.layout, Boolean.valueOf(false));
        PreviewEditViewLayout.setCollapsed(this.layout, Boolean.valueOf(true));
        if(PreviewEditViewLayout.getAboveFrame(this.layout).getVisibility() == View.VISIBLE) {
            PreviewEditViewLayout.getAboveFrame(this.layout).setVisibility(View.GONE);
        }

    }
}
