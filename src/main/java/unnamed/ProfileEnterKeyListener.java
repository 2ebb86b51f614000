/*
 * Editor action listener that reports actions carrying an Enter key event as handled. Actions
 * without a key event, and other keys, return false and go on to the default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.yixia.girl.ui.my.ProfileModifyActivity;

public class ProfileEnterKeyListener implements TextView.OnEditorActionListener {
    final ProfileModifyActivity activity;

    public ProfileEnterKeyListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
