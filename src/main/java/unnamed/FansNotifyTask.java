/*
 * Sends the stored fan-notification preference to the server in the background. The flag is read
 * from the user-info preferences, with on as the default, and posted as 1 or 0. The task returns
 * whether the response status is OK, and this class defines no onPostExecute to use it.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.VideoApplication;

import java.util.HashMap;

public class FansNotifyTask extends AsyncTask<Void, Void, Boolean> {
    final FansNotifyCheckedListener listener;

    public FansNotifyTask(FansNotifyCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean on = SessionHelper.getBooleanPrefDefaultTrue(listener.activity, User.FieldKey.USERINFO.toString(), "notification_fans");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", VideoApplication.getToken());
        map.put("type", "fans");
        map.put("set", on ? 1 : 0);
        return ResponseParser.isStatusOk(BaseApi.post(BaseApi.getBaseUrl() + "remind_set.json", map));
    }
}
