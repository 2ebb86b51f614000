/*
 * Background task that registers a recorded video for upload and, on success, starts the uploader
 * service. The constructor captures the publish options, and onPreExecute shows a publishing
 * toast. doInBackground checks and records the video, saves its upload status, and returns 0 on
 * success or -1 on failure. onPostExecute acts on that code only if the share screen is still
 * open. Most inputs are read from the share screen through its static accessors rather than passed
 * in, so that state must be filled before the task runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.LoginActivity;
import com.yixia.girl.ui.record.ShareVideoActivity;
import com.yixia.star.R;
import com.yixia.upload.service.UploaderService;

import java.io.File;

public class UploadVideoTask extends AsyncTaskBase<Void, Void, Integer> {
    final ShareVideoActivity activity;
    /**
     * Saved with the upload status as its draft flag.
     */
    final boolean isDraft;
    /**
     * Publish type, stored both in the upload record and in the saved status.
     */
    final int publishType;
    /**
     * Title and description are stored with the record and the status, and are sent to the
     * uploader service under the keys location and locationText.
     */
    final String title;
    final String description;
    final boolean isPrivate;
    /**
     * Sync choices for Weibo and QQ, used only in the saved upload status.
     */
    final boolean syncWeibo;
    final boolean syncQQ;
    /**
     * Priority passed through to the saved upload status.
     */
    final int priority;

    public UploadVideoTask(ShareVideoActivity activity,
            boolean isDraft,
            int publishType,
            String title,
            String description,
            boolean isPrivate,
            boolean syncWeibo,
            boolean syncQQ,
            int priority) {
        this.activity = activity;
        this.isDraft = isDraft;
        this.publishType = publishType;
        this.title = title;
        this.description = description;
        this.isPrivate = isPrivate;
        this.syncWeibo = syncWeibo;
        this.syncQQ = syncQQ;
        this.priority = priority;

    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        ToastHelper.showShortToastText(activity.getString(R.string.record_publishing));
    }

    @Override
    public Integer doInBackground(Void... voids) {
        // the checks are evaluated but nothing depends on the outcome
        if (isDraft && NetworkUtils.isWifiConnected(activity.getApplicationContext()) && VideoApplication.getUserInfo().isWeiboBound) {
        }

        // When topics are not enabled, the video file is checked and an upload record is inserted.
        // With topics enabled, this whole block is skipped and only the status is saved.
        if (!ShareVideoActivity.isTopicEnabled(activity)) {
            // A path ending in .mp4 (in any case) must exist. Otherwise ".mp4" is appended and, if
            // that file exists, it replaces the stored path, so /x/clip becomes /x/clip.mp4. A
            // missing file returns -1.
            if (ShareVideoActivity.getVideoPath(activity).toLowerCase().endsWith(".mp4")) {
                if (!new File(ShareVideoActivity.getVideoPath(activity)).exists()) {
                    return -1;
                }
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append(ShareVideoActivity.getVideoPath(activity)).append(".mp4");
                if (new File(sb.toString()).exists()) {
                    ShareVideoActivity.setVideoPath(activity, sb.toString());
                } else {
                    return -1;
                }
            }

            // scid falls back to an empty string when there is no reward or the reward has no
            // scid.
            String scid = ShareVideoActivity.getReward(activity) == null || ShareVideoActivity.getReward(activity).scid == null ? "" : ShareVideoActivity.getReward(activity).scid;
            // The duration is divided by 1000 before it is stored, so 15000 becomes 15.
            UploaderHelper.insertUploadRecord(activity, scid,
                    ShareVideoActivity.getVideoPath(activity), ShareVideoActivity.getCapturePath(activity), ShareVideoActivity.getDuration(activity) / 1000,
                    VideoApplication.getSuid(), publishType, title, description,
                    ShareVideoActivity.getPublishParams(activity).tag, ShareVideoActivity
                            .getContentText(activity),
                    ShareVideoActivity.isImportVideo(activity), ShareVideoActivity.getImportVideoPath(activity));

            // The reward's user is followed only when the follow box is both visible and checked,
            // using the current session token.
            if (ShareVideoActivity.getAttentionBox(activity).getVisibility() == View.VISIBLE && ShareVideoActivity.getAttentionBox(activity).isChecked()) {
                FollowApi.followUser(ShareVideoActivity.getReward(activity).suid, VideoApplication.getToken(), null);
            }
        }

        Logger.info("topic=" + ShareVideoActivity.getTopicText(activity));
        Logger.info("themeTopic=" + ShareVideoActivity.getThemeTopic(activity));
        Logger.info("mDrafts.topic=" + ShareVideoActivity.getPublishParams(activity).topics);
        // The saved status combines the options with presence flags for theme name, at-users,
        // at-user names, and reward topic, name and note. Its boolean result alone decides the
        // return code.
        boolean success = UploaderHelper.saveUploadStatus(activity,
                ShareVideoActivity.getVideoPath(activity),
                ShareVideoActivity.getContentText(activity),
                isDraft,
                isPrivate,
                false,
                syncWeibo,
                syncQQ,
                title,
                description,
                false,
                publishType,
                priority,
                ShareVideoActivity.getPublishParams(activity).topics, true,
                ShareVideoActivity.getThemeId(activity),
                ShareVideoActivity.getThemeTitle(activity),
                ShareVideoActivity.getThemeTopic(activity), StringUtils.isNotEmpty(ShareVideoActivity.getThemeName(activity)),
                ShareVideoActivity.getAtUsers(activity) != null && ShareVideoActivity.getAtUsers(activity).size() > 0, StringUtils.isNotEmpty(ShareVideoActivity.getAtUserNames(activity)),
                StringUtils.isNotEmpty(ShareVideoActivity.getRewardTopic(activity)), StringUtils.isNotEmpty(ShareVideoActivity.getRewardName(activity)), StringUtils.isNotEmpty(ShareVideoActivity.getRewardNote(activity)));

        return !success ? -1 : 0;
    }

    @Override
    public void onPostExecute(Integer result) {
        // The loading indicator is dismissed before the finishing check, so it goes away even when
        // the screen is closing.
        ShareVideoActivity.dismissLoading(activity);
        super.onPostExecute(result);
        if(activity != null && !activity.isFinishing()) {
            new FileLogger2("onPostExecute.result=" + result, "event");
            switch (result) {
                case 0:
                    // On success, the task reports the upload start, sets record_tips_5.0 to
                    // false, starts UploaderService with dotype 0, and then opens the next page.
                    AdverStatsHelper.sendUploadOther(activity, "begin_upload", "begin_upload");

                    // Every ".mp4" is stripped from the path before the lookup, so /x/clip.mp4
                    // becomes /x/clip.
                    VideoDbHelper.isFinishedByPath(ShareVideoActivity.getVideoPath(activity).replace(".mp4", ""));
                    PrefsHelper.saveBoolean("record_tips_5.0", false);
                    // The service receives the content text as title, while this task's title and
                    // description travel as location and locationText. The duration is again
                    // divided by 1000.
                    activity.startService(new Intent(activity, UploaderService.class).putExtra("dotype", 0).putExtra("videoPath", ShareVideoActivity.getVideoPath(activity)).putExtra("coverPath", ShareVideoActivity.getCapturePath(activity)).putExtra("duration", ShareVideoActivity.getDuration(activity) / 1000).putExtra("suid", VideoApplication.getSuid()).putExtra("title", ShareVideoActivity.getContentText(activity)).putExtra("location", title).putExtra("locationText", description).putExtra("topic", ShareVideoActivity.getPublishParams(activity).topics));
                    activity.openNextPage(false, false);
                    break;
                // Code -2 shows the expiry hint and clears the user's Weibo binding flag.
                case -2:
                    ToastHelper.showCustomToast(R.string.weibo_expired_hint);
                    VideoApplication.getUserInfo().isWeiboBound = false;
                    // With otherLoginMode 3, the user is logged out, a logout broadcast is sent
                    // and the login screen opens with weibo_token_error set. Other modes get a
                    // dialog whose cancel does nothing and whose OK saves a draft and exits.
                    if (VideoApplication.getUserInfo().otherLoginMode == 3) {
                        VideoApplication.logout();
                        activity.sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
                        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("weibo_token_error", true));
                    } else {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.hint)
                                .setMessage(R.string.weibo_expired_hint2)
                                .setNegativeButton(R.string.alert_dialog_cancel, new CancelClickListener(this))
                                .setNeutralButton(R.string.alert_dialog_ok, new  ReauthClickListener(this))
                                .show();
                    }
                    break;
                // Any other code, including -1, shows the generic publish failure toast.
                default:
                    ToastHelper.showShortToast(R.string.record_publish_failded);
            }
        }
    }
}
