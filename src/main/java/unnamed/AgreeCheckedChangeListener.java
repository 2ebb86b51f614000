/*
 * Each time the agreement box is toggled, the next-step button is enabled only if the box is
 * checked, the trimmed phone passes the activity's check and the trimmed captcha has six or more
 * characters.
 */
package unnamed;

import android.widget.CompoundButton;

import com.yixia.girl.ui.login.CheckPhoneActivity;

public class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckPhoneActivity activity;

    public AgreeCheckedChangeListener(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String phone = CheckPhoneActivity.getPhoneInput(activity).getText().toString().trim();
        String captcha = CheckPhoneActivity.getCaptchaInput(activity).getText().toString().trim();
        CheckPhoneActivity.getNextStepButton(activity).setEnabled(isChecked && activity.isValidPhone(phone) && captcha.length() > 5);
    }
}
