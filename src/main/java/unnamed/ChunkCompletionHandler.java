package unnamed;

import com.qiniu.android.storage.UpCompletionHandler;

class ChunkCompletionHandler implements UpCompletionHandler {
    final UploadRunnable task;

    ChunkCompletionHandler(UploadRunnable task) {
        this.task = task;
    }
}
