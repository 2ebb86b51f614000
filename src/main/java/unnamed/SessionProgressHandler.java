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
        // 封面图很小,只记录日志,进度条跟随视频
        Log.e("[clipapp]UploadRunnable", "qiniu image progress " + key + ": " + percent);
    }
}
