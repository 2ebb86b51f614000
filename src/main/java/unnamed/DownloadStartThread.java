/*
 * Runs one download off the calling thread by passing the binder's service and the task to
 * DownloadApkService.startDownload; a new thread is created for each started download.
 */
package unnamed;

import com.yixia.girl.ui.record.DownloadApkService;

class DownloadStartThread extends Thread {
    final DownloadBinder binder;
    final DownloadApkService.DownloadTask task;

    DownloadStartThread(DownloadBinder downloadBinder, DownloadApkService.DownloadTask downloadTask) {
        this.binder = downloadBinder;
        this.task = downloadTask;
    }

    @Override
    public void run() {
        DownloadApkService.startDownload(this.binder.service, this.task);
    }
}
