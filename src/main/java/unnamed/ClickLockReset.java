/*
 * Posted by ClickLockListener after the layout's duration; clears the layout's animating flag so
 * that the next click is handled again.
 */
package unnamed;

import com.yixia.girl.ui.record.view.PreviewEditViewLayout;

class ClickLockReset implements Runnable {
    final ClickLockListener owner;

    ClickLockReset(ClickLockListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PreviewEditViewLayout.setAnimating(this.owner.layout, Boolean.valueOf(false));
    }
}
