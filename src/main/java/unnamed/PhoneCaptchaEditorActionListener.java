package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.yixia.girl.ui.login.PhoneCaptchaActivity;

/**
 * Consumes only hardware Enter key events; any other action returns false and gets the default
 * handling.
 */
public class PhoneCaptchaEditorActionListener implements TextView.OnEditorActionListener{
	final PhoneCaptchaActivity target;

	public PhoneCaptchaEditorActionListener(PhoneCaptchaActivity target) {
		this.target = target;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// event is null when the action comes from the soft keyboard's action button
		return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}
}
