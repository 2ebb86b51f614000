/*
 * Smoothly scrolls the wheel to an item: the target y is index times itemHeight, so index 3 with
 * 40px items gives 120.
 */
package unnamed;

import com.yixia.girl.ui.reward.view.WheelView;

public class WheelScrollToRunnable implements Runnable {
    final WheelView wheelView;
    final int index;

    public WheelScrollToRunnable(WheelView wheelView, int index) {
        this.wheelView = wheelView;
        this.index = index;
    }

    @Override
    public void run() {
        wheelView.smoothScrollTo(0, index * wheelView.itemHeight);
    }
}
