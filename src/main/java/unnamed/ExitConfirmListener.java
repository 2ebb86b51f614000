/*
 * Confirm handler for leaving the multi-segment editor: deletes the activity's target directory
 * and then finishes the activity, so the files under it are discarded.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.record.VideoMultiActivity;

public class ExitConfirmListener implements DialogInterface.OnClickListener {
    final VideoMultiActivity activity;

    public ExitConfirmListener(VideoMultiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtils.deleteDir(VideoMultiActivity.getTarget(activity));
        activity.finish();
    }
}
