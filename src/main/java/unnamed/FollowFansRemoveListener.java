/*
 * Confirms removal of a fan. It closes the dialog, shows the fragment's loading dialog, then
 * starts the unfollow task for the captured row position. The loading dialog is shown first so it
 * is visible while the task runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.my.FollowFansActivity;

public class FollowFansRemoveListener implements DialogInterface.OnClickListener {

    final int position;
    final FollowFansActivity.FragmentFollowFans fragment;

    public FollowFansRemoveListener(
            FollowFansActivity.FragmentFollowFans fragmentFollowFans, int position) {
        this.fragment = fragmentFollowFans;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FollowFansActivity.FragmentFollowFans.callShowLoadingDialog(this.fragment);
        FollowFansActivity.FragmentFollowFans.callStartUnfollowTask(this.fragment, this.position);
    }

}
