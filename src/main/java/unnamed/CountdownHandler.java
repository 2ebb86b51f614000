/*
 * Handler that drives the send-captcha countdown. Each message decrements the activity's counter
 * and shows the remaining seconds on the disabled button, then posts the next message one second
 * later. When the count reaches zero, the button is re-enabled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.yixia.girl.ui.login.CheckPhoneActivity;
import com.yixia.star.R;

public class CountdownHandler extends Handler {
    final CheckPhoneActivity activity;

    public CountdownHandler(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ends the loop once the activity is finishing, so no further message is posted.
        if (activity.isFinishing()) {
            return;
        }
        int left = CheckPhoneActivity.decrementCountdown(activity);
        TextView button = CheckPhoneActivity.getSendCaptchaButton(activity);
        if (left > 0) {
            button.setEnabled(false);
            button.setText(activity.getString(R.string.send_captcha_text, String.valueOf(left)));
            sendEmptyMessageDelayed(0, 1000);
        } else {
            button.setText(R.string.send_captcha_text2);
            button.setEnabled(true);
        }
    }
}
