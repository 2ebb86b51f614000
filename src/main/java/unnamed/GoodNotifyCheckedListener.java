/*
 * Handles the good-notification switch. The state is written as notification_good under the
 * user-info preference key, and turning it off reports a stats event. A GoodNotifyTask holding
 * this listener is then started.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.CompoundButton;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.girl.ui.setting.MessageSettingActivity;

public class GoodNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MessageSettingActivity activity;

    public GoodNotifyCheckedListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        SessionHelper.putBooleanPref(compoundButton.getContext(), User.FieldKey.USERINFO.toString(), "notification_good", flag);
        if (!flag) {
            AdverStatsHelper.sendSettingClick(activity.getApplicationContext(), "disable_push_remind_good");
        }
        GoodNotifyTask goodNotifyTask = new GoodNotifyTask(this);
        Void[] params = new Void[0];
        // AsyncTask instances go through NBSAsyncTaskInstrumentation.execute so the run is traced;
        // anything else uses the task's own execute with the empty parameter array.
        if (!(goodNotifyTask instanceof AsyncTask)) {
            goodNotifyTask.execute(params);
            return;
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) goodNotifyTask, params);
            return;
        }
    }
}
