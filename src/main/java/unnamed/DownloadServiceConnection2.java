/*
 * Tracks the binding to the download service in DownloadLauncher's static fields. Once bound, it
 * asks the service to start one fixed download task, with progress reported to the shared static
 * callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yixia.girl.ui.record.DownloadApkService;

final class DownloadServiceConnection2 implements ServiceConnection {

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Resets both static fields so they again read as unbound after the service connection
        // drops.
        DownloadLauncher.service = null;
        DownloadLauncher.connected = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DownloadLauncher.service = IDownloadService.Stub.asInterface(service);
        try {
            DownloadLauncher.connected = true;
            Logger.logMessage("开始下载...onServiceConnected");
            DownloadLauncher.service.startDownload(DownloadApkService.DownloadTask.MIAOPAI.id, DownloadLauncher.callback);
        } catch (RemoteException e) {
        }
    }

}
