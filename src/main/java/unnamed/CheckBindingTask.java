/*
 * Checks in the background whether the signed-in user still has a Weibo binding. The result
 * switches the share-to-Weibo option on the share screen once the task finishes, but only if the
 * screen is still open.
 */
package unnamed;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.ShareVideoActivity;

public class CheckBindingTask extends BaseAsyncTask<Void, Void, Boolean> {
    final ShareVideoActivity activity;

    public CheckBindingTask(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean runInBackground(Void... voids) {
        // Trace: if user info has status 200 and there is no network, the result is false.
        // Otherwise, and for any other status, it is true only when user info exists and weiboTime
        // is above zero.
        return VideoApplication.getUserInfo() != null && VideoApplication.getUserInfo().status == 200 ? !NetworkUtils.isAnyNetworkConnected(activity) ? false : VideoApplication.getUserInfo() != null && VideoApplication.getUserInfo().weiboTime > 0L : VideoApplication.getUserInfo() != null && VideoApplication.getUserInfo().weiboTime > 0L;
    }

    @Override
    protected void onTaskFinished(Boolean result) {
        super.onTaskFinished(result);
        if(activity != null && !activity.isFinishing()) {
            Logger.debug("result:" + result);
            // On false, the stored weiboTime is cleared so later checks also fail, and the Weibo
            // label is deselected. On true, the share flag is set, but the label is selected only
            // for a logged-in, bound user.
            if (!result) {
                if (VideoApplication.getUserInfo() != null) {
                    VideoApplication.getUserInfo().weiboTime = 0L;
                }
                ShareVideoActivity.setWeiboShared(activity, false);
                ShareVideoActivity.getWeiboText(activity).setSelected(false);
            } else {
                if (VideoApplication.isLoggedIn() && VideoApplication.getUserInfo().isWeiboBound) {
                    ShareVideoActivity.getWeiboText(activity).setSelected(true);
                }

                ShareVideoActivity.setWeiboShared(activity, true);
            }
        }
    }

}
