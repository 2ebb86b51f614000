/*
 * Runnable that asks the message queue view to expire its old views whenever it runs.
 */
package unnamed;

import com.yixia.girl.ui.view.MessagQuenView;

public class MessageQuenRunnable implements Runnable {

    final MessagQuenView messageQuenView;

    public MessageQuenRunnable(final MessagQuenView view) {
        messageQuenView = view;
    }

    @Override
    public void run() {
        messageQuenView.expireOldViews();
    }
}
