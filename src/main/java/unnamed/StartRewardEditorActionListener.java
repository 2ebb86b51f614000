/*
 * Editor action listener that returns true for an Enter key event, marking it as consumed so the
 * text view takes no default action for it. Every other call returns false.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.yixia.girl.ui.reward.StartRewardActivity;

public class StartRewardEditorActionListener implements TextView.OnEditorActionListener {
	final StartRewardActivity activity;
	public StartRewardEditorActionListener(StartRewardActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME actions deliver no key event
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}

}
