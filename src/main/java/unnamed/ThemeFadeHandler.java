/*
 * Handler that sets the fragment's window alpha from each message: an arg1 of 0 dims it to 0.2,
 * and any other value restores it to 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.record.theme.ThemeFragment;

public class ThemeFadeHandler extends Handler {

    final ThemeFragment fragment;

    public ThemeFadeHandler(ThemeFragment themeFragment) {
        // Binds to the calling thread's Looper, so this must run on a thread that has one.
        super();
        fragment = themeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 0) {
            fragment.setWindowAlpha(.2f);
        } else {
            fragment.setWindowAlpha(1f);
        }
    }
}
