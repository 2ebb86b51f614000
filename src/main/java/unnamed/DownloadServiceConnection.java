/*
 * Syncs download state once the service binds. For each known task it asks whether the URL is
 * already downloading, starts active tasks that are not, and sets the layout for the task matching
 * currentRelation. A disconnect clears the owner's service reference and bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yixia.girl.ui.record.DownloadApkService;

class DownloadServiceConnection implements ServiceConnection {
    final ApkInstallController owner;

    DownloadServiceConnection(ApkInstallController owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
        owner.serviceBound = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.service = IDownloadService.Stub.asInterface(service);
        try {
            owner.serviceBound = true;
            for (DownloadApkService.DownloadTask task : owner.downloadTasks.values()) {
                boolean filed = owner.service.isDownloading(task.url);
                boolean shouldStartDownload = !filed && task.active;

                // For the current task the layout follows the outcome: a newly started or already
                // running download shows the secondary layout, otherwise the primary one.
                if (owner.currentRelation == task.id) {
                    if (shouldStartDownload) {
                        owner.service.startDownload(task.id, task.url);
                        owner.switchLayout(true);
                    } else {
                        owner.switchLayout(filed);
                    }
                } else if (shouldStartDownload) {
                    owner.service.startDownload(task.id, task.url);
                }
            }
        } catch (RemoteException e) {
            Logger.logException(e);
        }
    }
}
