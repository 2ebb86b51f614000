/*
 * Handler callback that, unless the queue view is stopped, makes the view carried in msg.obj
 * visible. It then plays the live_message_out animation on that view, with a
 * MessageQuenAnimListener attached for it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yixia.girl.ui.view.MessagQuenView;
import com.yixia.star.R;

public class MessageQuenAnimCallback implements Handler.Callback {

    final MessagQuenView messageQuenView;

    public MessageQuenAnimCallback(final MessagQuenView view) {
        messageQuenView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (!MessagQuenView.isStopped(messageQuenView)) {
            final View view = (View) msg.obj;
            view.setVisibility(View.VISIBLE);
            Animation outAnim = AnimationUtils.loadAnimation(MessagQuenView.getViewContext(messageQuenView), R.anim.live_message_out);
            outAnim.setAnimationListener(new MessageQuenAnimListener(this, view));
            view.startAnimation(outAnim);

        }
        // False lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
