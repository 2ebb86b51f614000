/*
 * Broadcast receiver that turns download status intents into changes on the matching MusicItem and
 * calls to a DownloadListener2. It acts only while its activity is live, and only on intents whose
 * "action" extra equals the action it was built with and whose "url" is a key in the shared map
 * that ThemeDownloader.startDownload fills as downloads begin. Status 1 reports progress and
 * status 0 reports completion. Status 2 or 3 means failure: the item is reset, the download is
 * cancelled, and a toast may be shown.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.HashMap;

final class DownloadStatusReceiver extends BroadcastReceiver {
    final Activity activity;
    final DownloadListener2 listener;
    final String action;
    final HashMap map;

    DownloadStatusReceiver(Activity activity, DownloadListener2 listener, String action, HashMap map) {
        this.activity = activity;
        this.listener = listener;
        this.action = action;
        this.map = map;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores broadcasts when the activity is restricted or finishing, or when there is no
        // listener, so no callback reaches a closing screen.
        if (context != null && intent != null && activity != null && !activity.isRestricted() && !activity.isFinishing() && listener != null) {
            // A missing status extra reads as 4. No case below handles 4, so such an item only has
            // its status set to 4.
            int status = intent.getIntExtra("status", 4);
            String action = intent.getStringExtra("action");

            // The local action comes from the intent and shadows the field. A broadcast is kept
            // only when it names the same action this receiver was built for.
            if (StringUtils.isEmpty(action) || !DownloadStatusReceiver.this.action.equals(action)) {
                return;
            }

            int info = intent.getIntExtra("inf", -1);
            String url = intent.getStringExtra("url");

            // Only URLs registered in the shared map are handled; broadcasts for other downloads
            // are skipped.
            if (map == null || !map.containsKey(url)) {
                return;
            }

            long ext = intent.getLongExtra("ext", -1);
            MusicItem item = (MusicItem) map.get(url);

            if (item == null)
                return;

            // The status is copied before the switch, so codes no case handles still reach the
            // item.
            item.status = status;

            switch (status) {
                case 1:
                    // Progress is reported only for info 101 at multiples of ten. For example, ext
                    // 37 is skipped, while ext 40 sets progress 40 and calls onUpdate.
                    if (info == 101 && (int) ext % 10 == 0) {
                        item.progress = (int) ext;
                        item.status = 1;
                        if (listener != null) {
                            listener.onUpdate(action, item, item.progress);
                        }
                    }
                    break;
                case 0:
                    item.progress = 100;
                    item.status = 0;

                    boolean isOk = intent.getBooleanExtra("isok", false);
                    // On completion the listener gets the item from the application's itemMap for
                    // this url, not the one from the receiver's map, and that lookup may give
                    // null.
                    MusicItem queryItem = VideoApplication.getInstance().itemMap.get(url);

                    if (isOk) {
                        if (listener != null) {
                            listener.onFinished(action, queryItem);
                        }
                    } else {
                        // A finished download whose isok extra is false is reported as an update
                        // with null progress.
                        listener.onUpdate(action, queryItem, null);
                    }
                    break;
                case 2:
                case 3:
                    // Codes 2 and 3 clear the item and ask the service to cancel its url before
                    // the listener is told.
                    item.reset();
                    ThemeDownloader.cancelDownload(context, item.url);

                    if (activity != null && !activity.isFinishing()) {
                        // The failure toast appears only when the listener's onUpdate returns
                        // false.
                        if (listener == null || !listener.onUpdate(action, item, null)) {
                            ToastHelper.showShortToast(R.string.theme_downloading_faild);
                        }
                    }
                    break;
            }
        }
    }

}
