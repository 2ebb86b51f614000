/*
 * Saves the forward-notification switch state as notification_forward under the user-info
 * preference key and sends a stats event when it is switched off; unlike the comment, fans and
 * good switches, it starts no task.
 */
package unnamed;

import android.widget.CompoundButton;

import com.yixia.girl.ui.setting.MessageSettingActivity;

public class ForwardNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MessageSettingActivity activity;

    public ForwardNotifyCheckedListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        SessionHelper.putBooleanPref(compoundButton.getContext(), User.FieldKey.USERINFO.toString(), "notification_forward", flag);
        if (!flag) {
            AdverStatsHelper.sendSettingClick(activity.getApplicationContext(), "disable_push_remind_forward");
        }
    }
}
