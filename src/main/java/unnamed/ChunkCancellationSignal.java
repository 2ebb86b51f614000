/*
 * Lets the upload SDK poll for cancellation: the chunked upload counts as cancelled whenever
 * UploaderService reports that the task's context is not running.
 */
package unnamed;

import com.qiniu.android.storage.UpCancellationSignal;
import com.yixia.upload.service.UploaderService;

class ChunkCancellationSignal implements UpCancellationSignal {
    final UploadRunnable task;

    ChunkCancellationSignal(UploadRunnable task) {
        this.task = task;
    }

    @Override
    public boolean isCancelled() {
        return !UploaderService.isRunning(UploadRunnable.getContext(task));
    }
}
