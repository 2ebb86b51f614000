/*
 * Binder side of the download service: it answers whether a URL is downloading, keeps the
 * service's callback list, and starts a download by filling in a task looked up by type and
 * running it on a new DownloadStartThread. All state lives in DownloadApkService and is reached
 * through its static accessors.
 */
package unnamed;

import android.os.RemoteException;

import com.yixia.girl.ui.record.DownloadApkService;

public class DownloadBinder extends IDownloadService.Stub {
    final DownloadApkService service;

    public DownloadBinder(DownloadApkService downloadApkService) {
        this.service = downloadApkService;
    }

    @Override
    public boolean isDownloading(String str) {
        // True only when the tasks map has an entry keyed by this URL and that task's status is 1;
        // a missing entry gives false.
        return DownloadApkService.getTasks(this.service).get(str) != null && ((DownloadApkService.DownloadTask) DownloadApkService.getTasks(this.service).get(str)).status == 1;
    }

    @Override
    public void unregisterCallback(IDownloadCallback callback) {
        // Null callbacks are ignored rather than passed to the callback list.
        if (callback != null) {
            DownloadApkService.getCallbacks(this.service).unregister(callback);
        }
    }

    @Override
    public void registerCallback(IDownloadCallback callback) throws RemoteException {
        if (callback != null) {
            DownloadApkService.getCallbacks(this.service).register(callback);
        }
    }

    @Override
    public void startDownload(int type, String url) throws RemoteException {
        // A URL that is already downloading is not started again, and an unknown type yields no
        // task, so nothing happens.
        if (!isDownloading(url)) {
            DownloadApkService.DownloadTask task = DownloadApkService.getTaskById(this.service, type);
            if (task != null) {
                task.url = url;
                // The notification is posted on the calling thread; the download itself then runs
                // on its own thread.
                DownloadApkService.showTaskNotification(this.service, task);
                new DownloadStartThread(this, task).start();
            }
        }
    }
}
