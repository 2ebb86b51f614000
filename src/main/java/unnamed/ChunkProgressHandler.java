package unnamed;

import com.qiniu.android.storage.UpProgressHandler;

class ChunkProgressHandler implements UpProgressHandler {
    final UploadRunnable task;

    ChunkProgressHandler(UploadRunnable task) {
        this.task = task;
    }
}
