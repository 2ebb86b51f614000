/*
 * Receives SDK progress for the image upload and only logs it; unlike the chunked progress
 * handler, it sends nothing on to the task.
 */
package unnamed;

import android.util.Log;

import com.qiniu.android.storage.UpProgressHandler;

class SessionProgressHandler implements UpProgressHandler {
    final UploadRunnable task;

    SessionProgressHandler(UploadRunnable task) {
        this.task = task;
    }

    @Override
    public void progress(String key, double percent) {
        Log.e("[clipapp]UploadRunnable", "qiniu image progress " + key + ": " + percent);
    }
}
