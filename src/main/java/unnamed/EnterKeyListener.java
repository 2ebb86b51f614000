/*
 * Editor-action listener that reports key code 66 as handled by returning true, so the view takes
 * no default action for it; any other key, or a null event, returns false.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.yixia.girl.ui.record.ShareVideoActivity;

public class EnterKeyListener implements TextView.OnEditorActionListener {
    final ShareVideoActivity activity;

    public EnterKeyListener(ShareVideoActivity shareVideoActivity) {
        this.activity = shareVideoActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions may arrive without a key event
        if (event != null && event.getKeyCode() == 66) {
            return true;
        }
        return false;
    }
}
