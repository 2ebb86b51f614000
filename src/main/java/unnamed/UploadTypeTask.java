/*
 * Works out how a video was made and reports it. The name with every ".mp4" removed is looked up
 * in the video database, its import type sets the activity's last key, and that key is sent to the
 * upload stats.
 */
package unnamed;

import com.yixia.girl.ui.UploadActivity;

public class UploadTypeTask extends AsyncTaskBase<Void, Void, Void> {
    final UploadActivity activity;
    final String text;

    public UploadTypeTask(UploadActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public Void doInBackground(Void... params) {
        String key = text.replace(".mp4", "");

        // Types 0, 1 and 2 map to Record, importImage and importVideo. Any other type leaves the
        // previous last key, which is then the one sent.
        switch (VideoDbHelper.getImportType(key)) {
            case 0:
                UploadActivity.setLastKey(activity, "Record");
                break;
            case 1:
                UploadActivity.setLastKey(activity, "importImage");
                break;
            case 2:
                UploadActivity.setLastKey(activity, "importVideo");
                break;
        }

        AdverStatsHelper.sendUploadVideoType(activity, UploadActivity.getLastKey(activity));
        VideoDbHelper.existsByPath(key);

        return null;
    }

    @Override
    public synchronized void onPostExecute(Void result) {

    }
}
