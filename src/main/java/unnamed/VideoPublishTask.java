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
    protected void onTaskStart() {
        super.onTaskStart();
        activity.showProgressDialog(activity.getString(R.string.record_publish_dialog_title), activity.getString(R.string.record_publish_dialog_message));
    }

    @Override
    protected Void runInBackground(Void... voids) {

        return null;
    }

    @Override
    protected void onTaskFinished(Void voids) {
        super.onTaskFinished(voids);
        if(activity != null && !activity.isFinishing()){
            SessionHelper.scanMediaFile(activity, ShareVideoActivity.getVideoPath(activity));
            activity.resetPublishState();
            if(!activity.isFinishing()) {
                if(!isDraft) {
                    new AlertDialogBuilder.Builder(activity)
                            .setTitle(R.string.record_publish_draft_dialog_title)
                            .setMessage(R.string.record_publish_draft_dialog_message)
                            .setPositiveButton(R.string.record_publish_draft_dialog_yes, new DraftSaveClickListener(this))
                            .setNegativeButton(R.string.record_publish_draft_dialog_see, new DraftSeeClickListener(this))
                            .create()
                            .show();
                } else {
                    ToastUtils.showShortToast(R.string.video_drafts_save_success);
                    activity.openNextPage(false, true);
                }
            }
        }
    }
}
