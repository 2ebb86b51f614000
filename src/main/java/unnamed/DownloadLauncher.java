/*
 * Asks the server in the background whether a newer app version exists. When one does, it shows a
 * dialog whose confirm button starts an APK download through a bound download service. The static
 * fields hold the binding for all instances: openUrl calls the service directly when connected is
 * set and a service is present, and otherwise records the URL in callback and binds. launch shows
 * a separate prompt and hands a new launcher to both of its button listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.DownloadApkService;

import java.util.HashMap;

public class DownloadLauncher extends AsyncTask<String, Void, VersionInfo> {

    /**
     * Not assigned in this class; openUrl uses the service only when this is non-null and
     * connected is true.
     */
    static IDownloadService service;
    static boolean connected;
    static String callback;
    static DownloadApkService.DownloadTask downloadInfo = DownloadApkService.DownloadTask.MIAOPAI;

    /**
     * Created on the first bind and reused for later binds.
     */
    private static ServiceConnection connection;

    private Context context;
    private boolean showDialog;
    private boolean cancelable;
    /**
     * When true, the server message is shown as a toast even if no update is found; this class
     * never sets it.
     */
    boolean userCheck;

    public DownloadLauncher(Context context, boolean showDialog, boolean cancelable) {
        this.context = context;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
    }

    public static void launch(FragmentActivity activity) {
        DownloadLauncher launcher = new DownloadLauncher(activity, true, true);
        AlertDialogBuilder dialog = new AlertDialogBuilder.Builder(activity)
                .setMessage(com.yixia.star.R.string.install_miaopai_hint)
                .setPositiveButton("下载", new InstallPromptListener(launcher))
                .setNegativeButton("取消", new DismissListener(launcher))
                .create();
        dialog.show();
    }

    @Override
    protected VersionInfo doInBackground(String... params) {
        try {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("channel", VideoApplication.getChannel());
            requestParams.put("version", AppConfig.readVersionCode(context));
            requestParams.put("os", "android");
            // Sends channel, current version code and os. Any failure is logged and becomes null,
            // which onPostExecute ignores.
            return ResponseParser.parseVersionInfo(BaseApi.get(BaseApi.getBaseUrl() + "check_version.json", requestParams));
        } catch (Exception e) {
            Logger.logError(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final VersionInfo info) {
        super.onPostExecute(info);
        if (isCancelled() || info == null) {
            return;
        }
        // No update when the server version is not newer or no download location is given; for
        // example, server version 12 against installed version 12 takes this branch.
        if (info.ver <= AppConfig.readVersionCode(context) || StringUtils.isEmpty(info.location)) {
            // The application flag ends false when no update is found and true when one is found.
            VideoApplication.exitingFlag = false;
            if (userCheck && StringUtils.isNotEmpty(info.message)) {
                ToastHelper.showShortToastTextInContext(context, info.message);
            }
            return;
        }
        VideoApplication.exitingFlag = true;
        // When an update is found but dialogs are off, or the context is not an activity or is
        // finishing, only the flag is set.
        if (!showDialog || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(context)
                .setTitle("发现新版本")
                .setMessage(StringUtils.isNotEmpty(info.text) ? info.text : info.msg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openUrl(info.location);
                    }
                });
        // A forced update, or a launcher built non-cancelable, gets no dismiss button and cannot
        // be cancelled with back.
        boolean canCancel = cancelable && !info.force;
        if (canCancel) {
            builder.setNegativeButton("以后再说", new DismissListener(this));
        }
        AlertDialogBuilder dialog = builder.create();
        dialog.setCancelable(canCancel);
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.show();
    }

    void openUrl(String url) {
        callback = url;
        // Uses the live binding directly; a RemoteException is only logged.
        if (connected && service != null) {
            try {
                service.startDownload(DownloadApkService.DownloadTask.MIAOPAI.id, url);
            } catch (RemoteException e) {
                Logger.logException(e);
            }
            return;
        }
        // Binds through the application context, so the binding is not tied to this activity;
        // BIND_AUTO_CREATE creates the service if needed.
        Context appContext = context.getApplicationContext();
        if (connection == null) {
            connection = new DownloadServiceConnection2();
        }
        appContext.bindService(new Intent(appContext, DownloadApkService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
