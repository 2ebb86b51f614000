/*
 * Handles the options menu for one segment slot of the multi-segment editor, choosing the action
 * by the clicked view's id. Each of the three add options starts an activity for result with a
 * fresh timestamp target name from the project. The request codes are 100 for recording, 101 for
 * video import and 102 for image import. The delete option removes the segment at the stored
 * index. The dialog is dismissed after every click, including ids that match no case.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.ImportVideoFolderActivity;
import com.yixia.girl.ui.record.MyImportImageFoderActivity;
import com.yixia.girl.ui.record.VideoMultiActivity;
import com.yixia.girl.ui.record.VideoRecorderActivity;
import com.yixia.star.R;

public class MultiMenuClickListener implements View.OnClickListener {
    final VideoMultiActivity activity;
    final int index;
    final Dialog dialog;

    public MultiMenuClickListener(VideoMultiActivity activity, int index, Dialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.record_multi_menu_recording:
                activity.startActivityForResult(new Intent(activity, VideoRecorderActivity.class).putExtra("fromMulti", true).putExtra("suffix", ".ts").putExtra("target", VideoMultiActivity.getProject(activity).newTimestampName()), 100);
                break;
            case R.id.record_multi_menu_import_video:
                activity.startActivityForResult(new Intent(activity, ImportVideoFolderActivity.class).putExtra("fromMulti", true).putExtra("target", VideoMultiActivity.getProject(activity).newTimestampName()), 101);
                break;
            case R.id.record_multi_menu_import_image:
                // Imported images get a minimum duration of 3000, lowered to 2000 when the
                // project's maximum duration is at least 3000. For example, a maximum of 5000
                // yields 2000 and a maximum of 2500 keeps 3000.
                int duration = 3000;

                if (VideoMultiActivity.getProject(activity).getMaxDuration() >= 3000)
                    duration = 2000;

                activity.startActivityForResult(new Intent(activity, MyImportImageFoderActivity.class).putExtra("fromMulti", true).putExtra("minDuration", duration).putExtra("target", VideoMultiActivity.getProject(activity).newTimestampName()), 102);
                break;
            case R.id.record_multi_menu_delete:
                MultiRecordObject.Segment deleted = VideoMultiActivity.getProject(activity).removeSegment(index);
                // Removing a segment that had a thumbnail clears the stored scid, url and pic. A
                // null result or an empty thumbnail leaves them as they were.
                if (deleted != null && StringUtils.isNotEmpty(deleted.thumbnail)) {
                    VideoMultiActivity.setScid(activity, null);
                    VideoMultiActivity.setUrl(activity, null);
                    VideoMultiActivity.setPic(activity, null);
                }
                break;
            default:
        }
        dialog.dismiss();
    }
}
