/*
 * Drives a one-second countdown on the send-captcha view. Each message decrements the activity's
 * counter. While the counter stays above zero, the view is disabled, shows the seconds left and
 * queues another empty message 1000 ms later, so the handler keeps re-posting itself. Once the
 * counter reaches zero or below, the view gets its enabled style back and pending messages with
 * what 0 are removed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.my.EnchashmentActivity;
import com.yixia.star.R;

public class EnchashmentCountdownHandler extends Handler {

    final EnchashmentActivity activity;

    public EnchashmentCountdownHandler(EnchashmentActivity enchashmentActivity) {
        this.activity = enchashmentActivity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Because this overrides dispatchMessage rather than handleMessage, the countdown step
        // runs for every message, whatever its what value, after the default handling.
        super.dispatchMessage(msg);
        // The decrement comes first: a counter started at 60 shows 59 on the first tick, and the
        // view is re-enabled on the tick that brings it to 0.
        EnchashmentActivity.decrementCountdown(this.activity);
        if (EnchashmentActivity.getCountdown(this.activity) > 0) {
            EnchashmentActivity.getSendCaptchaView(this.activity).setEnabled(false);
            EnchashmentActivity.getSendCaptchaView(this.activity).setText(this.activity.getString(R.string.send_captcha_text, String.valueOf(EnchashmentActivity.getCountdown(this.activity))));
            sendEmptyMessageDelayed(0, 1000L);
            EnchashmentActivity.getSendCaptchaView(this.activity).setBackgroundResource(R.drawable.rectangle_gray3_shape);
            EnchashmentActivity.getSendCaptchaView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.button_press_textcolor));
        } else {
            EnchashmentActivity.getSendCaptchaView(this.activity).setText(R.string.send_captcha_text2);
            EnchashmentActivity.getSendCaptchaView(this.activity).setBackgroundResource(R.drawable.yellow_button_bg_corner);
            EnchashmentActivity.getSendCaptchaView(this.activity).setEnabled(true);
            // Drops any tick still queued with what 0.
            removeMessages(0);
        }
    }

}
