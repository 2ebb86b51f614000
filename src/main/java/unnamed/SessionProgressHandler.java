package unnamed;

import com.qiniu.android.storage.UpProgressHandler;

class SessionProgressHandler implements UpProgressHandler {
    final UploadRunnable task;

    SessionProgressHandler(UploadRunnable task) {
        this.task = task;
    }
}
