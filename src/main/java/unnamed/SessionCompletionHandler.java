/*
 * Receives the SDK's final result for the image upload, logs it, and reports it through
 * UploadRunnable.setImageResult. It uses different flag values for success, cancellation and any
 * other failure.
 */
package unnamed;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class SessionCompletionHandler implements UpCompletionHandler {
    final UploadRunnable task;

    SessionCompletionHandler(UploadRunnable task) {
        this.task = task;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        FileLogger logger = UploadRunnable.getLogger(task);
        if (info != null && info.isOK()) {
            Log.e("[clipapp]UploadRunnable", "qiniu image complete key=" + key);
            if (logger != null) {
                logger.writeLine("qiniu upload image complete ! key=" + key);
            }
            // Success passes true in both of the first two flags, so the second flag alone does
            // not tell success from cancellation.
            UploadRunnable.setImageResult(task, true, true, false);
        } else {
            Log.e("[clipapp]UploadRunnable", "qiniu image faild " + info);
            if (logger != null) {
                logger.writeLine("qiniu upload image faild ! info=" + info);
            }
            // A null info is reported as a non-cancel failure, since the cancel check needs a
            // non-null info.
            if (info != null && info.isCancelled()) {
                UploadRunnable.setImageResult(task, false, true, false);
            } else {
                UploadRunnable.setImageResult(task, false, false, true);
            }
        }
    }
}
