/*
 * Submits edited profile fields and, when an avatar was picked, uploads it, then updates the
 * cached user and moves the guide flow on. doInBackground posts params to modify-info.json. Only
 * if that succeeds, an avatar is flagged and a photo file exists does it decode the photo and
 * upload it, keeping the returned URL. onPostExecute dismisses the submit dialog. On success it
 * copies nick, gender and any icon URL into the application's user and persists it; on failure it
 * shows the server message or a generic network error.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.GuideCompleteInfo;

import java.util.Map;

public class SubmitProfileTask extends AsyncTask<Void, Void, String> {
    final GuideCompleteInfo activity;
    final Map params;
    final String nick;
    final int gender;
    /**
     * Written on the background thread and read in onPostExecute; it stays null when no upload was
     * attempted.
     */
    String iconUrl;

    public SubmitProfileTask(GuideCompleteInfo activity, Map params, String nick, int gender) {
        this.activity = activity;
        this.params = params;
        this.nick = nick;
        this.gender = gender;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "modify-info.json", params);
        if (ResponseParser.isStatusOk(result) && GuideCompleteInfo.isAvatarUploaded(activity) && activity.photoOutput != null) {
            iconUrl = IconUploader.uploadIcon(NBSBitmapFactoryInstrumentation.decodeFile(activity.photoOutput.getPath()),
                    VideoApplication.getToken(), "upload-icon.json");
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        ProgressDialog dialog = GuideCompleteInfo.getSubmitDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is dismissed before this check, so it closes even when the activity is
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (ResponseParser.isStatusOk(result)) {
            User user = VideoApplication.getUserInfo();
            user.nick = nick;
            user.gender = gender;
            // An empty upload result keeps the previous icon, so a failed avatar upload still lets
            // the profile change be saved.
            if (StringUtils.isNotEmpty(iconUrl)) {
                user.icon = iconUrl;
            }
            SessionHelper.saveUserInfo(activity, user);
            activity.goToNextStep();
            activity.finish();
        } else {
            String msg = ResponseParser.getMessage(result);
            if (StringUtils.isNotEmpty(msg)) {
                ToastHelper.showShortToastText(msg);
            } else {
                ToastHelper.showNetworkError();
            }
        }
    }
}
