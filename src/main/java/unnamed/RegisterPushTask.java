/*
 * Reports the push registration id together with the user token in the background. On success it
 * stores regid_regsuccess as 1 in preferences.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.VideoApplication;

public class RegisterPushTask extends AsyncTask<Void, Void, Boolean> {
    final VideoApplication.MessageHandler handler;
    final String token;
    final String regId;

    public RegisterPushTask(VideoApplication.MessageHandler handler, String token, String regId) {
        this.handler = handler;
        this.token = token;
        this.regId = regId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An empty id skips the request and returns false. A thrown error is logged and also
        // returns false, so the flag is written only on a confirmed report.
        if (StringUtils.isEmpty(regId)) {
            return false;
        }
        try {
            return MessageApi.reportDeviceId(token, regId);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result != null && result) {
            PrefsHelper.putMuInt("regid_regsuccess", 1);
        }
    }
}
