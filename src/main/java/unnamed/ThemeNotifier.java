package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延迟通知主题事件的接收者
 */
public class ThemeNotifier {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void notifyLater(Object target, long delay) {
        handler.postDelayed(new CallbackRunnable(new ThemeListener(target)), delay);
    }

    public static class ThemeListener {
        public final Object target;

        public ThemeListener(Object target) {
            this.target = target;
        }
    }
}
