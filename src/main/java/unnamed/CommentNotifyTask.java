/*
 * Background task that sends the stored comment-notification setting to the server's remind-set
 * endpoint and yields whether the parsed response reports an ok status.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.VideoApplication;

import java.util.HashMap;

public class CommentNotifyTask extends AsyncTask<Void, Void, Boolean> {
    final CommentNotifyCheckedListener listener;

    public CommentNotifyTask(CommentNotifyCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Reads the flag from the user-info preferences, where a missing flag counts as on.
        boolean on = SessionHelper.getBooleanPrefDefaultTrue(listener.activity, User.FieldKey.USERINFO.toString(), "notification_comment");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", VideoApplication.getToken());
        map.put("type", "comment");
        // Sent as 1 for on and 0 for off.
        map.put("set", on ? 1 : 0);
        return ResponseParser.isStatusOk(BaseApi.post(BaseApi.getBaseUrl() + "remind_set.json", map));
    }
}
