/*
 * Holds a download task through a weak reference, so the handle does not keep the task alive. Once
 * the task has been collected, cancel reports false and isDone reports true.
 */
package unnamed;

import com.yixia.vdownload.service.DownloaderService;

import java.lang.ref.WeakReference;

public class TaskHandle {
    private final WeakReference<DownloaderService.DownloadTask> task;

    public TaskHandle(DownloaderService.DownloadTask task) {
        this.task = new WeakReference<DownloaderService.DownloadTask>(task);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        DownloaderService.DownloadTask downloadTask = task.get();
        return downloadTask != null && downloadTask.cancel();
    }

    public boolean isDone() {
        DownloaderService.DownloadTask downloadTask = task.get();
        return downloadTask == null || downloadTask.finished || downloadTask.isCancelled();
    }
}
