/*
 * Holds the state for an APK download screen: a bound download service, its tasks and two
 * alternate layouts. It also starts an intent only when a hard-coded package is installed and new
 * enough. DownloadServiceConnection writes the service fields and calls switchLayout once the
 * service connects.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.girl.ui.record.DownloadApkService;

import java.util.HashMap;
import java.util.Map;

public class ApkInstallController {

    private Context context;

    /**
     * Set and cleared by DownloadServiceConnection, and null until the service connects.
     */
    IDownloadService service;
    boolean serviceBound;
    int currentRelation;

    /**
     * Tasks are keyed by task id, and currentRelation is compared with these ids to pick the task
     * that drives the layout.
     */
    Map<Integer, DownloadApkService.DownloadTask> downloadTasks = new HashMap<>();

    private RelativeLayout secondaryLayout;
    private LinearLayout primaryLayout;

    public ApkInstallController(Context context) {
        this.context = context;
    }

    /**
     * Shows exactly one of the two layouts. DownloadServiceConnection passes true while a download
     * starts or is already running.
     */
    void switchLayout(boolean installing) {
        if (installing) {
            secondaryLayout.setVisibility(View.VISIBLE);
            primaryLayout.setVisibility(View.GONE);
        } else {
            primaryLayout.setVisibility(View.VISIBLE);
            secondaryLayout.setVisibility(View.GONE);
        }
    }

    //第三方小咖秀是否存在
    public void launchIfSupported(final Intent intent) {
        final String packageName = "com.yixia.xiaokaxiu";
        // The intent starts only if the package has a launch intent and its version code is at
        // least 1420. Otherwise the call does nothing.
        if(context.getPackageManager().getLaunchIntentForPackage(packageName) != null &&
                getVersionCode(packageName) >= 1420) {// 小咖秀 >= 1420
            context.startActivity(intent);
        }
    }

    /**
     * Returns 0 when the package is not found, so a missing package never reaches a positive
     * threshold.
     */
    private int getVersionCode(String packageName) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    private ServiceConnection connection = new DownloadServiceConnection(this);
}
