package unnamed;

import com.qiniu.android.storage.UpCompletionHandler;

class SessionCompletionHandler implements UpCompletionHandler {
    final UploadRunnable task;

    SessionCompletionHandler(UploadRunnable task) {
        this.task = task;
    }
}
