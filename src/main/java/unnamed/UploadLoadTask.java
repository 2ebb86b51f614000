/*
 * Reloads the upload queue in the background, then updates the task count tip with one less than
 * the queue size: 3 tasks show 2, and an empty queue shows -1.
 */
package unnamed;

import com.yixia.girl.ui.UploadActivity;

public class UploadLoadTask extends AsyncTaskBase<Void, Void, Void> {
    final UploadActivity activity;

    public UploadLoadTask(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        activity.refreshUploadQueue();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        UploadActivity.updateTaskCountTip(activity, activity.uploadTasks.size() - 1);
    }
}
