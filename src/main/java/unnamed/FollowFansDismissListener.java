/*
 * Dismisses the dialog whichever button index is pressed. The fragment is kept but plays no part
 * in the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.my.FollowFansActivity;

public class FollowFansDismissListener implements DialogInterface.OnClickListener {

    final FollowFansActivity.FragmentFollowFans fragment;

    public FollowFansDismissListener(FollowFansActivity.FragmentFollowFans fragmentFollowFans) {
        this.fragment = fragmentFollowFans;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
