/*
 * Handles the fans-notification switch. The checked state is saved as notification_fans under the
 * user-info preference key, and switching it off sends a stats event. A FansNotifyTask built with
 * this listener is then started.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.CompoundButton;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.girl.ui.setting.MessageSettingActivity;

public class FansNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MessageSettingActivity activity;

    public FansNotifyCheckedListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        SessionHelper.putBooleanPref(compoundButton.getContext(), User.FieldKey.USERINFO.toString(), "notification_fans", flag);
        if (!flag) {
            AdverStatsHelper.sendSettingClick(activity.getApplicationContext(), "disable_push_remind_fans");
        }
        FansNotifyTask fansNotifyTask = new FansNotifyTask(this);
        Void[] params = new Void[0];
        // An AsyncTask is launched through NBSAsyncTaskInstrumentation for tracing; any other task
        // runs its own execute with the empty Void array.
        if (!(fansNotifyTask instanceof AsyncTask)) {
            fansNotifyTask.execute(params);
            return;
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) fansNotifyTask, params);
            return;
        }
    }
}
