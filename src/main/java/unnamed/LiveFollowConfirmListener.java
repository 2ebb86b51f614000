/*
 * Confirm button of the live unfollow dialog: after dismissing, it calls followLiveWithLimit with
 * code 1, which skips the stored-user limit and starts LiveFollowTask to unfollow
 * liveInfo.anchorId.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class LiveFollowConfirmListener implements DialogInterface.OnClickListener{
	
    private final LiveInfo liveInfo;
    private final ResultCallback listener;
    private final Context context;
	
    LiveFollowConfirmListener(ResultCallback listener, LiveInfo liveInfo, Context context) {
        super();
        this.listener = listener;
        this.liveInfo = liveInfo;
        this.context = context;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RelationButtonBinder.followLiveWithLimit(listener, 1, liveInfo.anchorId, context, liveInfo);
	}
}
