/*
 * Snaps the wheel back to the previous item boundary after scrolling stops. It scrolls to initialY
 * minus remainder, sets selectedIndex to index plus offset, then runs WheelView.notifySelected.
 */
package unnamed;

import com.yixia.girl.ui.reward.view.WheelView;

class WheelSnapBackwardRunnable implements Runnable {
    final WheelSnapRunnable snapTask;
    final int remainder;
    final int index;

    WheelSnapBackwardRunnable(WheelSnapRunnable snapTask, int remainder, int index) {
        this.snapTask = snapTask;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        snapTask.wheelView.smoothScrollTo(0, snapTask.wheelView.initialY - remainder);
        snapTask.wheelView.selectedIndex = index + snapTask.wheelView.offset;
        WheelView.notifySelected(snapTask.wheelView);
    }
}
