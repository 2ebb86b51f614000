package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 把事件(what + 数据)交给接收者：Handler 收到一条消息，Handler.Callback 直接处理。
 */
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
