/*
 * Polls whether a wheel scroll has settled. If scrollY still equals the stored initialY, the
 * scroll has stopped and the wheel snaps to an item. Otherwise the new position is stored and
 * scrollerTask is posted again after checkDelay.
 */
package unnamed;

import com.yixia.girl.ui.reward.view.WheelView;

public class WheelSnapRunnable implements Runnable {
    final WheelView wheelView;

    public WheelSnapRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        int scrollY = wheelView.getScrollY();
        if (wheelView.initialY - scrollY == 0) {
            int remainder = wheelView.initialY % wheelView.itemHeight;
            int divided = wheelView.initialY / wheelView.itemHeight;

            // A zero remainder means the wheel already sits on a boundary, so the index is set and
            // notified without any scrolling.
            if (remainder == 0) {
                wheelView.selectedIndex = divided + wheelView.offset;
                WheelView.notifySelected(wheelView);
            }
            else {
                // With itemHeight 50 and initialY 130, the remainder 30 exceeds 25, so the forward
                // snap targets 150 with index 2+offset+1; at 110, the remainder 10 snaps back to
                // 100.
                if (remainder > wheelView.itemHeight / 2) {
                    wheelView.post(new WheelSnapForwardRunnable(this, remainder, divided));
                }
                else {
                    wheelView.post(new WheelSnapBackwardRunnable(this, remainder, divided));
                }
            }
        }
        else {
            wheelView.initialY = wheelView.getScrollY();
            wheelView.postDelayed(wheelView.scrollerTask, wheelView.checkDelay);
        }
    }
}
