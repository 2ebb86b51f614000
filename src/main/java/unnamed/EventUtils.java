/*
 * Delivers a what/data pair to a Handler by queueing a message, or to a Handler.Callback by
 * calling handleMessage directly on the current thread. Any other target, including null, is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class EventUtils {

    public static void sendEvent(Object target, int what, Object data) {
        if (target instanceof Handler) {
            Handler handler = (Handler) target;
            handler.sendMessage(handler.obtainMessage(what, data));
        } else if (target instanceof Handler.Callback) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = data;
            ((Handler.Callback) target).handleMessage(message);
        }
    }
}
