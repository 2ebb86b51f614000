/*
 * Delivers the single tap that ClickListener defers by 250 ms; if a second tap set
 * doubleClickPending in the meantime, the single-tap action is dropped and only the double-tap
 * like runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DelayedClickHandler extends Handler {

    final VideoController.ClickListener clickListener;
    final View view;

    DelayedClickHandler(VideoController.ClickListener clickListener, View view) {
        super();
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!clickListener.doubleClickPending) {
            clickListener.onSingleClick(clickListener.views, clickListener.position,
                    clickListener.item,
                    view);
        }
    }
}
