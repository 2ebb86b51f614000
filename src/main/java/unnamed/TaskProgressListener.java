/*
 * Turns byte counts into a whole percentage and pushes it to the task and its listener (status
 * 101) only when the percentage changes.
 */
package unnamed;

import com.yixia.vdownload.service.DownloaderService;

public class TaskProgressListener {
    final DownloaderService.DownloadTask task;
    private int lastProgress = -1;

    public TaskProgressListener(DownloaderService.DownloadTask task) {
        this.task = task;
    }

    public void onProgress(long current, long total) {
        // A zero or negative total is ignored, which also avoids dividing by zero.
        if (total <= 0) {
            return;
        }
        // Multiplying before dividing keeps precision in long arithmetic; for example, 512 of 2048
        // gives 25. Starting lastProgress at -1 makes the first value always report.
        int progress = (int) (current * 100 / total);
        if (progress != lastProgress) {
            lastProgress = progress;
            DownloaderService.DownloadTask.setProgress(task, progress);
            DownloaderService.DownloadTask.getListener(task).onStatus(101, progress);
        }
    }
}
