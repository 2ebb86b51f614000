/*
 * Confirmation-dialog handler that dismisses the dialog, publishes through the share activity,
 * stores the activity's reward object with OrmDao when there is one, and sends a
 * VidoSharePage_Done stats event.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.record.ShareVideoActivity;

public class ShareDoneDialogListener implements DialogInterface.OnClickListener {
    final ShareVideoActivity activity;

    public ShareDoneDialogListener(ShareVideoActivity shareVideoActivity) {
        this.activity = shareVideoActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ShareVideoActivity.publishFromActivity(this.activity);
        // A null reward skips the store; publishing and the stats event run either way.
        if (ShareVideoActivity.getReward(this.activity) != null) {
            new OrmDao<>().create2(ShareVideoActivity.getReward(this.activity));
        }
        AdverStatsHelper.sendEventWithParam(this.activity, "VidoSharePageEvents", "type", "VidoSharePage_Done");
    }
}
