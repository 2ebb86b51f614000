/*
 * Forwards SDK progress to the task as event 101, with the fraction scaled to a whole percent,
 * e.g. 0.375 becomes 37.
 */
package unnamed;

import com.qiniu.android.storage.UpProgressHandler;

class ChunkProgressHandler implements UpProgressHandler {
    final UploadRunnable task;

    ChunkProgressHandler(UploadRunnable task) {
        this.task = task;
    }

    @Override
    public void progress(String key, double percent) {
        UploadRunnable.notifyListener(task, 101, (long) (percent * 100));
    }
}
