/*
 * For each given path, calls UploaderHelper.sendWeibo2 with the Activity on a background thread.
 */
package unnamed;

import android.app.Activity;

final class FileDeleteTask extends AsyncTaskBase<Void, Void, Void> {

    final String[] paths;

    final Activity activity;

    FileDeleteTask(final String[] paths, Activity activity) {
        this.paths = paths;
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (paths != null) {
            for (String path : paths) {
                try {
                    UploaderHelper.sendWeibo2(path, activity);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
        return null;
    }
}
