/*
 * Task that shows a publishing progress dialog and does no background work. Afterwards, if the
 * share screen is still open, it scans the video file, resets the publish state, and either
 * confirms a saved draft or asks where to go next.
 */
package unnamed;

import com.yixia.girl.ui.record.ShareVideoActivity;
import com.yixia.star.R;

public class VideoPublishTask extends AsyncTaskBase<Void, Void, Void> {
    final ShareVideoActivity activity;
    final boolean isDraft;

    public VideoPublishTask(ShareVideoActivity activity,
            boolean isDraft) {
        this.activity = activity;
        this.isDraft = isDraft;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog(activity.getString(R.string.record_publish_dialog_title), activity.getString(R.string.record_publish_dialog_message));
    }

    @Override
    public Void doInBackground(Void... voids) {

        return null;
    }

    @Override
    public void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        if(activity != null && !activity.isFinishing()){
            SessionHelper.scanMediaFile(activity, ShareVideoActivity.getVideoPath(activity));
            activity.resetPublishState();
            if(!activity.isFinishing()) {
                // A non-draft publish gets a dialog whose two buttons both open the next page,
                // differing in the first flag. A draft shows a saved toast and opens the next page
                // with the second flag true.
                if(!isDraft) {
                    new AlertDialogBuilder.Builder(activity)
                            .setTitle(R.string.record_publish_draft_dialog_title)
                            .setMessage(R.string.record_publish_draft_dialog_message)
                            .setPositiveButton(R.string.record_publish_draft_dialog_yes, new DraftSaveClickListener(this))
                            .setNegativeButton(R.string.record_publish_draft_dialog_see, new DraftSeeClickListener(this))
                            .create()
                            .show();
                } else {
                    ToastHelper.showShortToast(R.string.video_drafts_save_success);
                    activity.openNextPage(false, true);
                }
            }
        }
    }
}
