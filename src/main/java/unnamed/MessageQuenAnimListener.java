/*
 * When a queued message view's animation ends, the view is hidden. Unless the queue view is
 * stopped, it is also removed from both the layout and the pending list.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.yixia.girl.ui.view.MessagQuenView;

public class MessageQuenAnimListener implements Animation.AnimationListener {
    final MessageQuenAnimCallback callback;
    final View view;

    public MessageQuenAnimListener(MessageQuenAnimCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden even when the queue is stopped, so it disappears from screen without
        // being detached.
        view.setVisibility(View.GONE);
        if (!MessagQuenView.isStopped(callback.messageQuenView)) {
            callback.messageQuenView.removeView(view);
            MessagQuenView.getPendingViews(callback.messageQuenView).remove(view);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
