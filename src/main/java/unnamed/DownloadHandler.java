/*
 * Turns download-progress messages into notification updates. Each message carries the
 * DownloadTask in obj, whose notification is looked up by notificationId, and the state comes from
 * arg1 or, when arg1 is 0, from the task's status. State 1 updates the percentage and, at 100,
 * either opens the file at once or turns the notification into a tap-to-open entry; state 2
 * removes the notification; state 3 turns it into a retry entry that sends the task's type and URL
 * back to the service. States 2 and 3 stop the service once it reports idle.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.yixia.girl.ui.record.DownloadApkService;
import com.yixia.star.R;

public class DownloadHandler extends Handler {
    final DownloadApkService service;

    public DownloadHandler(DownloadApkService downloadApkService) {
        this.service = downloadApkService;
    }

    @Override
    public void handleMessage(Message message) {
        DownloadApkService.DownloadTask downloadTask = (DownloadApkService.DownloadTask) message.obj;
        // A message without a task is ignored.
        if (downloadTask != null) {
            // This notification is used without a null check, so any task reaching state 1 or 3
            // needs a notification stored under its id.
            Notification notification = (Notification) DownloadApkService.getNotifications(this.service).get(downloadTask.notificationId);
            String notificationText;
            // A nonzero arg1 overrides the task's status; arg1 of 0 with a task status of 3 takes
            // the failure branch.
            switch (message.arg1 != 0 ? message.arg1 : downloadTask.status) {
                case 1:
                    // For state 1, arg2 holds the percentage, read against a bar maximum of 100.
                    int progress = message.arg2;
                    RemoteViews remoteViews;
                    // Below 100 only the custom view's text and bar are refreshed and reposted; a
                    // progress of 42 shows "42%" with the bar at 42 of 100.
                    if (progress < 100) {
                        remoteViews = notification.contentView;
                        remoteViews.setTextViewText(R.id.rate, new StringBuilder(String.valueOf(progress)).append("%").toString());
                        remoteViews.setProgressBar(R.id.progress, 100, progress, false);
                        DownloadApkService.getNotificationManager(this.service).notify(downloadTask.notificationId, notification);
                        return;
                    }
                    // From 100 on, the bar is pinned full and the finished notification reposted
                    // before the file is handed off.
                    notification.flags = 16;
                    remoteViews = notification.contentView;
                    remoteViews.setProgressBar(R.id.progress, 100, 100, false);
                    DownloadApkService.getNotificationManager(this.service).notify(downloadTask.notificationId, notification);
                    // The MIME type is taken from the downloaded temp file so the view intent
                    // matches an app for that file type.
                    String mimeType = DownloadApkService.getMimeType(downloadTask.tempFile);
                    Intent intent;
                    // Visible tasks open the file at once from the service context and then cancel
                    // their notification.
                    if (downloadTask.visible) {
                        Log.i("simon", "调用自动安装");
                        intent = new Intent();
                        intent.addFlags(268435456);
                        intent.setAction("android.intent.action.VIEW");
                        Log.w("apkFile", downloadTask.tempFile.getAbsolutePath());
                        intent.setDataAndType(Uri.fromFile(downloadTask.tempFile), mimeType);
                        notification.contentView = null;
                        this.service.startActivity(intent);
                        DownloadApkService.getNotificationManager(this.service).cancel(downloadTask.notificationId);
                        return;
                    } else {
                        // Otherwise the file is offered through the notification: tapping it fires
                        // a PendingIntent that views the file, with notificationId as request code
                        // so tasks get separate intents.
                        Log.i("simon", "调用非自动安装");
                        notification.defaults = 1;
                        intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(Uri.fromFile(downloadTask.tempFile), mimeType);
                        PendingIntent activity = PendingIntent.getActivity(DownloadApkService.getContext(this.service), downloadTask.notificationId, intent, 0);
                        String title = this.service.getResources().getString(downloadTask.titleRes);
                        notificationText = this.service.getResources().getString(R.string.MSG_006);
                        notification.setLatestEventInfo(DownloadApkService.getContext(this.service), title, notificationText, activity);
                        DownloadApkService.getNotificationManager(this.service).notify(downloadTask.notificationId, notification);
                        ToastHelper.showShortToast(R.string.MSG_005);
                        return;
                    }
                // State 2 removes the notification and stops the service only if isIdle reports no
                // remaining work.
                case 2:
                    Log.e("simon", "downLoadSuccess>>>>" + downloadTask.titleRes);
                    DownloadApkService.getNotificationManager(this.service).cancel(downloadTask.notificationId);
                    if (DownloadApkService.isIdle(this.service)) {
                        this.service.stopSelf();
                        return;
                    }
                    return;
                // State 3 builds a service intent carrying the task's id as "type" and its url, so
                // tapping the notification hands them back to DownloadApkService.
                case 3:
                    Log.e("simon", "DOWNLOAD_DOWNLOADFAILD>>>>" + downloadTask.titleRes);
                    Intent retryIntent = new Intent(DownloadApkService.getContext(this.service), DownloadApkService.class);
                    retryIntent.setFlags(1073741824);
                    retryIntent.putExtra("type", downloadTask.id);
                    retryIntent.putExtra("url", downloadTask.url);
                    PendingIntent service = PendingIntent.getService(DownloadApkService.getContext(this.service), downloadTask.notificationId, retryIntent, 0);
                    String failedTitle = this.service.getResources().getString(downloadTask.titleRes);
                    notificationText = this.service.getResources().getString(R.string.MSG_007);
                    // A nonempty errorMessage replaces the generic failure text in the
                    // notification, while the toast still shows the generic text.
                    if (StringUtils.isNotEmpty(downloadTask.errorMessage)) {
                        notificationText = downloadTask.errorMessage;
                    }
                    notification.setLatestEventInfo(DownloadApkService.getContext(this.service), failedTitle, notificationText, service);
                    DownloadApkService.getNotificationManager(this.service).notify(downloadTask.notificationId, notification);
                    ToastHelper.showShortToast(R.string.MSG_007);
                    if (DownloadApkService.isIdle(this.service)) {
                        this.service.stopSelf();
                        return;
                    }
                    return;
                // Unknown states leave the notification as it is.
                default:
                    return;
            }
        }
    }
}
