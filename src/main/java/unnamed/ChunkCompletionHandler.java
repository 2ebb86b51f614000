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
        if (info != null && info.isOK()) {
            Log.e("[clipapp]UploadRunnable", "qiniu video complete key=" + key);
            if (logger != null) {
                logger.writeLine("qiniu upload video complete ! key=" + key);
            }
            ContentValues values = new ContentValues();
            values.put("video_upload_status", 200);
            UploadRunnable.updateRecord(task, values);
            // 回调在主线程,qiniu_callback.json 交给上传线程去请求
            UploadRunnable.setCallbackRetryPending(task, true);
        } else {
            Log.e("[clipapp]UploadRunnable", "qiniu video faild " + info);
            if (logger != null) {
                logger.writeLine("qiniu upload video faild ! info=" + info);
            }
            if (info != null && info.isCancelled()) {
                UploadRunnable.setVideoResult(task, false, true, false);
            } else {
                // 刷新token后重试
                UploadRunnable.setVideoResult(task, false, false, true);
            }
        }
    }
}
