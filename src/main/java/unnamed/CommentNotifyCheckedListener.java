/*
 * Reacts to the comment-notification switch. It stores the checked state as the
 * notification_comment boolean under the user-info preference key and sends a stats event only
 * when the switch is turned off. It then starts a CommentNotifyTask built with this listener.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.CompoundButton;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.yixia.girl.ui.setting.MessageSettingActivity;

public class CommentNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MessageSettingActivity activity;

    public CommentNotifyCheckedListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        SessionHelper.putBooleanPref(compoundButton.getContext(), User.FieldKey.USERINFO.toString(), "notification_comment", flag);
        if (!flag) {
            AdverStatsHelper.sendSettingClick(activity.getApplicationContext(), "disable_push_remind_comment");
        }
        CommentNotifyTask commentNotifyTask = new CommentNotifyTask(this);
        Void[] params = new Void[0];
        // AsyncTask instances start through NBSAsyncTaskInstrumentation so the run is traced;
        // otherwise the task's own execute gets the empty parameters.
        if (!(commentNotifyTask instanceof AsyncTask)) {
            commentNotifyTask.execute(params);
            return;
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) commentNotifyTask, params);
            return;
        }
    }
}
