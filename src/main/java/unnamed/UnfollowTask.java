/*
 * Removes the fan relation for the user at a list position and updates the follow/fans list. The
 * user is captured in the constructor, so later changes to the list do not alter which user the
 * request targets. An out-of-range position gives null, and the task then reports failure without
 * calling the API.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.FollowFansActivity;
import com.yixia.star.R;

import java.util.List;

public class UnfollowTask extends AsyncTask<Void, Void, Boolean> {
    final FollowFansActivity.FragmentFollowFans fragment;
    final int position;
    final User user;

    public UnfollowTask(FollowFansActivity.FragmentFollowFans fragment, int position) {
        this.fragment = fragment;
        this.position = position;
        List users = FollowFansActivity.FragmentFollowFans.getDataList(fragment);
        this.user = (position >= 0 && position < users.size()) ? (User) users.get(position) : null;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return user != null && UserRelationApi.removeFan(VideoApplication.getToken(), user.suid);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is dismissed before the isAdded check, so it closes even if the fragment was
        // detached.
        if (FollowFansActivity.FragmentFollowFans.getLoadingDialog(fragment) != null) {
            FollowFansActivity.FragmentFollowFans.getLoadingDialog(fragment).dismiss();
        }
        if (!fragment.isAdded()) {
            return;
        }
        if (result) {
            // Removal is by object rather than by index, because the list may have shifted while
            // the request ran.
            FollowFansActivity.FragmentFollowFans.getDataList(fragment).remove(user);
            fragment.notifyDataSetChanged();
            ToastHelper.showShortToast(R.string.operation_success);
        } else {
            ToastHelper.showShortToast(R.string.operation_error);
        }
    }
}
