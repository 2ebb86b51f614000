/*
 * Handler bound to the main looper, so posted work runs on the UI thread whichever thread creates
 * it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class UiHandler extends Handler {
    public UiHandler() {
        super(Looper.getMainLooper());
    }
}
