/*
 * Handles a two-item choice dialog for one row of the follow/fans list. Item 0 opens the
 * remove-fan confirmation for that row; item 1 only dismisses the dialog. Any other index does
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.my.FollowFansActivity;

public class FollowFansDialogClickListener implements DialogInterface.OnClickListener {

    final int position;
    final FollowFansActivity.FragmentFollowFans fragment;

    public FollowFansDialogClickListener(
            FollowFansActivity.FragmentFollowFans fragmentFollowFans, int position) {
        this.fragment = fragmentFollowFans;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position was captured at construction, so it refers to the row that opened the
        // dialog.
        if (which == 0) {
            FollowFansActivity.FragmentFollowFans.callShowRemoveFansDialog(
                    this.fragment,
                    this.position
            );
        } else if (which == 1) {
            dialog.dismiss();
        }
    }

}
