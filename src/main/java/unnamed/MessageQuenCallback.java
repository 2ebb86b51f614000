/*
 * Handler callback that drops the view in msg.obj from the queue view and from its pending list,
 * unless the queue view is stopped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yixia.girl.ui.view.MessagQuenView;

public class MessageQuenCallback implements Handler.Callback {

    final MessagQuenView messageQuenView;

    public MessageQuenCallback(MessagQuenView messagQuenView) {
        this.messageQuenView = messagQuenView;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (!MessagQuenView.isStopped(messageQuenView)) {
            messageQuenView.removeView((View) msg.obj);
            // Also removed from the pending list, so it is no longer tracked there.
            MessagQuenView.getPendingViews(messageQuenView).remove((View) msg.obj);
        }
        return false;
    }
}
