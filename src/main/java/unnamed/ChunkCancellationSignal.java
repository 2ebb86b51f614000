package unnamed;

import com.qiniu.android.storage.UpCancellationSignal;

class ChunkCancellationSignal implements UpCancellationSignal {
    final UploadRunnable task;

    ChunkCancellationSignal(UploadRunnable task) {
        this.task = task;
    }
}
