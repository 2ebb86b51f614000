/*
 * Fetches the current user's info in the background. If the settings fragment is still attached,
 * it applies the user's vmoveOpen flag in three places: VideoApplication.runningFlag, the
 * user-info preferences, and the visibility of the fragment's video-move view.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.setting.SettingActivity;

public class FetchUserInfoTask extends AsyncTask<Void, Void, User> {
    final SettingActivity.FragmentSetting fragment;

    public FetchUserInfoTask(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    protected User doInBackground(Void... params) {
        return UserRelationApi.getUserInfo(VideoApplication.getToken());
    }

    @Override
    protected void onPostExecute(User user) {
        super.onPostExecute(user);
        // A null user or a detached fragment ends the method here and leaves all three untouched.
        if (user == null || !fragment.isAdded()) {
            return;
        }
        VideoApplication.runningFlag = user.vmoveOpen;
        SessionHelper.putBooleanPref(fragment.getHostActivity(), User.FieldKey.USERINFO.toString(),
                User.FieldKey.VMOVEOPEN.toString(), user.vmoveOpen);
        SettingActivity.FragmentSetting.getVideoMoveView(fragment).setVisibility(user.vmoveOpen ? View.VISIBLE : View.GONE);
    }
}
