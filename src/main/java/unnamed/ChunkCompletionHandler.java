/*
 * Receives the SDK's final result for the chunked upload. On success it logs, writes
 * video_upload_status 200 into the task's record and marks a callback retry as pending. On failure
 * it reports the video result through UploadRunnable and tells a cancellation apart from other
 * errors.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class ChunkCompletionHandler implements UpCompletionHandler {
    final UploadRunnable task;

    ChunkCompletionHandler(UploadRunnable task) {
        this.task = task;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        FileLogger logger = UploadRunnable.getLogger(task);
        // A null info falls into the failure branch and, because the cancel check also needs a
        // non-null info, is reported as a non-cancel failure.
        if (info != null && info.isOK()) {
            Log.e("[clipapp]UploadRunnable", "qiniu video complete key=" + key);
            if (logger != null) {
                logger.writeLine("qiniu upload video complete ! key=" + key);
            }
            ContentValues values = new ContentValues();
            values.put("video_upload_status", 200);
            UploadRunnable.updateRecord(task, values);
            UploadRunnable.setCallbackRetryPending(task, true);
        } else {
            Log.e("[clipapp]UploadRunnable", "qiniu video faild " + info);
            if (logger != null) {
                logger.writeLine("qiniu upload video faild ! info=" + info);
            }
            // A cancellation passes true as the second flag; any other failure passes true as the
            // third.
            if (info != null && info.isCancelled()) {
                UploadRunnable.setVideoResult(task, false, true, false);
            } else {
                UploadRunnable.setVideoResult(task, false, false, true);
            }
        }
    }
}
