package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class UiHandler extends Handler {
    public UiHandler() {
        super(Looper.getMainLooper());
    }
}
