/*
 * Background task that saves profile edits. If the activity reports changed data, it posts the
 * params to the modify-info endpoint; if it reports a changed avatar, it uploads a 480 by 480 copy
 * of the cropped image. doInBackground then picks one outcome from the combination of flags and
 * results, writes the accepted values to the application's user info and to preferences, and
 * returns a message. onPostExecute dismisses the progress dialog and shows the message; on success
 * it also broadcasts and closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.ProfileModifyActivity;
import com.yixia.star.R;

import java.util.HashMap;

public class ProfileModifyTask extends BaseAsyncTask<Void, Void, String> {

    /**
     * The raw reply of the info post. It stays null when the data flag is off.
     */
    String infoResponse = null;

    /**
     * 更新用户头像时返回的url
     */
    String uploadedIconUrl = null;
    final ProfileModifyActivity activity;
    /**
     * The params are the request body for the info post, sent unchanged. nick, gender and desc are
     * written locally only in the success branches.
     */
    final HashMap params;
    final String nick;
    final int gender;
    final String desc;

    public ProfileModifyTask(ProfileModifyActivity activity, HashMap params, String nick, int gender, String desc) {
        this.activity = activity;
        this.params = params;
        this.nick = nick;
        this.gender = gender;
        this.desc = desc;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {

        // The change flags are read from the activity again at each check; the task does not cache
        // them.
        if (ProfileModifyActivity.isDataChanged(activity)) {
            infoResponse = ApiClient.post(ApiClient.getBaseUrl() + "modify-info.json", this.params);
            Logger.info("paramT " + infoResponse);
        }

        if (ProfileModifyActivity.isAvatarChanged(activity)
                && ProfileModifyActivity.getPhotoFile(activity) != null
                && StringUtils.isNotEmpty(ProfileModifyActivity.getCropFile(activity).getPath())) {
            // Decodes the temp file into the activity's photo bitmap before the resize step checks
            // it.
            ProfileModifyActivity.setPhotoBitmap(activity, NBSBitmapFactoryInstrumentation.decodeFile(ProfileModifyActivity.getTempFile(activity).getPath()));

            if (ProfileModifyActivity.getPhotoBitmap(activity) != null
                    && !ProfileModifyActivity.getScaledBitmap(activity).isRecycled()) {
                // Resize to 480px
                Bitmap scaledAvatar = Bitmap.createScaledBitmap(ProfileModifyActivity.getCroppedBitmap(activity), 480, 480, true);
                if (scaledAvatar != null) {
                    // The upload sends the current token to the upload-icon endpoint. A non-empty
                    // returned url counts as success.
                    uploadedIconUrl = IconUploader.uploadIcon(scaledAvatar, VideoApplication.getToken(), "upload-icon.json");
                    Logger.info("uploadIcon " + uploadedIconUrl);
                    if (StringUtils.isNotEmpty(uploadedIconUrl)) {
                        // A successful upload is saved to user info and preferences at once,
                        // before the outcome is chosen, so it is kept even if the info post fails.
                        VideoApplication.getUserInfo().icon = uploadedIconUrl;
                        SessionHelper.putStringPref(activity,
                                User.FieldKey.USERINFO.toString(),
                                User.FieldKey.ICON_YIXIA.toString(),
                                VideoApplication.getUserInfo().icon);
                    }
                }
            }
        }

        // Let D mean data changed, A avatar changed, U a non-empty upload url and O a good info
        // status. The branches below handle, in order: D and O without A; A and U without D; D
        // without O or A; A without U or D; A and D without U or O; A, D and O without U; A, U and
        // D without O. The final else therefore covers both steps succeeding, and also neither
        // flag being set.
        String retMsg = null;
        if (ProfileModifyActivity.isDataChanged(activity) && ResponseParser.isStatusOk(infoResponse) && !ProfileModifyActivity.isAvatarChanged(activity)) {
            VideoApplication.getUserInfo().nick = nick;
            VideoApplication.getUserInfo().gender = gender;
            VideoApplication.getUserInfo().desc = desc;
            SessionHelper.putStringPref(activity,
                    User.FieldKey.USERINFO.toString(),
                    User.FieldKey.NICK_YIXIA.toString(),
                    VideoApplication.getUserInfo().nick);
            SessionHelper.putIntPref(activity,
                    User.FieldKey.USERINFO.toString(),
                    User.FieldKey.GENDER.toString(),
                    VideoApplication.getUserInfo().gender);
            SessionHelper.putStringPref(activity,
                    User.FieldKey.USERINFO.toString(),
                    User.FieldKey.USER_DESC.toString(),
                    VideoApplication.getUserInfo().desc);
            retMsg = activity.getString(R.string.operation_success);
        } else if (ProfileModifyActivity.isAvatarChanged(activity) && StringUtils.isNotEmpty(uploadedIconUrl)
                && !ProfileModifyActivity.isDataChanged(activity)) {
            VideoApplication.getUserInfo().icon = uploadedIconUrl;
            SessionHelper.putStringPref(activity,
                    User.FieldKey.USERINFO.toString(),
                    User.FieldKey.ICON_YIXIA.toString(),
                    VideoApplication.getUserInfo().icon);
            retMsg = activity.getString(R.string.operation_success);
        } else if (ProfileModifyActivity.isDataChanged(activity) && !ResponseParser.isStatusOk(infoResponse)
                && !ProfileModifyActivity.isAvatarChanged(activity)) {
            // For a failed info post with no avatar involved, the server's own message is
            // returned.
            retMsg = ResponseParser.getMessage(infoResponse);
        } else if (ProfileModifyActivity.isAvatarChanged(activity) && StringUtils.isEmpty(uploadedIconUrl)
                && !ProfileModifyActivity.isDataChanged(activity)) {
            retMsg = activity.getString(R.string.operation_error_ico);
        } else if (ProfileModifyActivity.isAvatarChanged(activity) && StringUtils.isEmpty(uploadedIconUrl)
                && ProfileModifyActivity.isDataChanged(activity) && !ResponseParser.isStatusOk(infoResponse)) {
            // Both steps failed, so the generic error is returned.
            retMsg = activity.getString(R.string.operation_error);
        } else if (ProfileModifyActivity.isAvatarChanged(activity) && StringUtils.isEmpty(uploadedIconUrl)
                && ProfileModifyActivity.isDataChanged(activity) && ResponseParser.isStatusOk(infoResponse)) {
            // The info was accepted but the icon failed. The icon error is returned and the new
            // nick, gender and desc are not written locally.
            retMsg = activity.getString(R.string.operation_error_ico);
        } else if (ProfileModifyActivity.isAvatarChanged(activity) && StringUtils.isNotEmpty(uploadedIconUrl)
                && ProfileModifyActivity.isDataChanged(activity) && !ResponseParser.isStatusOk(infoResponse)) {
            // The icon was saved above but the info was rejected, so the server's message is
            // returned.
            retMsg = ResponseParser.getMessage(infoResponse);
        } else {
            // Writes all four values to user info and preferences, including the icon url.
            VideoApplication.getUserInfo().nick = nick;
            VideoApplication.getUserInfo().gender = gender;
            VideoApplication.getUserInfo().desc = desc;
            VideoApplication.getUserInfo().icon = uploadedIconUrl;
            SessionHelper.putStringPref(activity,
                    User.FieldKey.USERINFO.toString(),
                    User.FieldKey.ICON_YIXIA.toString(),
                    VideoApplication.getUserInfo().icon);
            SessionHelper.putStringPref(activity,
                    User.FieldKey.USERINFO.toString(),
                    User.FieldKey.NICK_YIXIA.toString(),
                    VideoApplication.getUserInfo().nick);
            SessionHelper.putIntPref(activity,
                    User.FieldKey.USERINFO.toString(),
                    User.FieldKey.GENDER.toString(),
                    VideoApplication.getUserInfo().gender);
            SessionHelper.putStringPref(activity,
                    User.FieldKey.USERINFO.toString(),
                    User.FieldKey.USER_DESC.toString(),
                    VideoApplication.getUserInfo().desc);
            retMsg = activity.getString(R.string.operation_success);
        }
        return retMsg;
    }

    @Override
    protected void onPostExecute(String string) {
        // The progress dialog belongs to the activity and may be null.
        if (ProfileModifyActivity.getProgressDialog(activity) != null) {
            ProfileModifyActivity.getProgressDialog(activity).dismiss();
        }

        if (StringUtils.isNotEmpty(string)) {
            ToastHelper.showShortToastText(string);
            // Success is recognized only when the text equals the success string. In that case the
            // profile success broadcast is sent and the activity finishes; any other non-empty
            // text is shown and the screen stays open.
            if (StringUtils.equalsSafely(string, activity.getString(R.string.operation_success))) {
                Intent intent = new Intent("com.yixia.videoeditor.broadcast.activity.profile.suc");
                activity.sendBroadcast(intent);
                activity.finish();
            }
        } else {
            // A null or empty result shows the generic error.
            ToastHelper.showShortToastText(activity.getString(R.string.operation_error));
        }
    }
}
