/*
 * Re-fetches user info on a background thread using the saved user's token; a missing user or
 * token skips the request. A successful fetch hands the saved record back to the login activity.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.LoginActivity;

public class LoginTask extends AsyncTask<Void, Void, User> {
    final LoginActivity activity;
    private User saved;

    public LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        saved = VideoApplication.getUserInfo();
    }

    @Override
    protected User doInBackground(Void... voids) {
        if (saved == null || StringUtils.isEmpty(saved.token)) {
            return null;
        }
        return UserRelationApi.getUserInfo(saved.token);
    }

    @Override
    protected void onPostExecute(User user) {
        // The fetched user only opens this branch: the activity receives the saved record, and
        // only when its weiboTime is positive.
        if (user != null && !activity.isFinishing() && saved.weiboTime > 0) {
            activity.userInfo = saved;
            activity.showProgress();
            activity.onUserInfoReady();
        }
    }
}
