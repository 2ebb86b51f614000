/*
 * Sets the fragment's window alpha: arg1 0 dims it to 0.2, and any other value restores 1.0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.record.xkx.ThemeXKXFragment;

public class ThemeFadeHandler2 extends Handler {

	final ThemeXKXFragment fragment;

	public ThemeFadeHandler2(ThemeXKXFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			fragment.setWindowAlpha(0.2f);
		} else {
			fragment.setWindowAlpha(1.0f);
		}
	}
}
