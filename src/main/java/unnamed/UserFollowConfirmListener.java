/*
 * Confirm button of the user unfollow dialog: it dismisses, then calls followUserWithLimit with
 * code 1, which skips the stored-user limit and starts UserFollowTask to unfollow user.suid.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class UserFollowConfirmListener implements DialogInterface.OnClickListener{
	
    private final User user;
    private final ResultCallback listener;
    private final Context context;
	
    UserFollowConfirmListener(ResultCallback listener, User user, Context context) {
        super();
        this.listener = listener;
        this.user = user;
        this.context = context;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelationButtonBinder.followUserWithLimit(listener, 1, user.suid, context, user);
	}
}
