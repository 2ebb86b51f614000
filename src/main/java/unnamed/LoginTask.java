package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.LoginActivity;

/**
 * 上次用微博登录 (otherLoginMode 3) 并且账号还在时, 用保存的 token 取用户信息,
 * 取到了就直接登录
 */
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
        if (user != null && !activity.isFinishing() && saved.weiboTime > 0) {
            activity.userInfo = saved;
            activity.showProgress();
            activity.onUserInfoReady();
        }
    }
}
