package unnamed;

import com.yixia.vdownload.service.DownloaderService;

import java.lang.ref.WeakReference;

/**
 * 下载任务的句柄：任务管理器按 url 保存，用来取消任务、判断任务是否已结束（只弱引用任务本身）。
 */
public class TaskHandle {
    private final WeakReference<DownloaderService.DownloadTask> task;

    public TaskHandle(DownloaderService.DownloadTask task) {
        this.task = new WeakReference<DownloaderService.DownloadTask>(task);
    }

    /**
     * 取消任务（下载线程轮询取消标记后停下）
     * @return 任务已结束或已释放时返回 false
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        DownloaderService.DownloadTask downloadTask = task.get();
        return downloadTask != null && downloadTask.cancel();
    }

    public boolean isDone() {
        DownloaderService.DownloadTask downloadTask = task.get();
        return downloadTask == null || downloadTask.finished || downloadTask.isCancelled();
    }
}
