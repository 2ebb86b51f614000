/*
 * After login, syncs the follow list and channel marks and fetches the user's profile with the
 * login token. It copies the follow, fan and followed-topic counts into the activity's userInfo,
 * then reports the login result. A null userInfo skips all network calls.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.LoginBaseActivity;

public class UserInfoTask extends AsyncTask<Void, Void, User> {
    final LoginBaseActivity activity;

    public UserInfoTask(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected User doInBackground(Void... voids) {
        if (activity.userInfo == null) {
            return null;
        }
        FollowApi.syncFollowList();
        FollowApi.syncChannelMarks();
        return UserRelationApi.getUserInfo(activity.userInfo.token);
    }

    @Override
    protected void onPostExecute(User user) {
        activity.hideProgress();
        if (user != null && activity.userInfo != null) {
            activity.userInfo.followCount = user.followCount;
            activity.userInfo.fansCount = user.fansCount;
            activity.userInfo.followTopicCount = user.followTopicCount;
        }
        // The result is reported even when the fetch failed, with userInfo left without updated
        // counts; it is skipped only when the activity is finishing.
        if (!activity.isFinishing()) {
            activity.onLoginResult(activity.userInfo);
        }
    }
}
