package unnamed;

import com.qiniu.android.storage.UpCancellationSignal;

class SessionCancellationSignal implements UpCancellationSignal {
    final UploadRunnable task;

    SessionCancellationSignal(UploadRunnable task) {
        this.task = task;
    }
}
