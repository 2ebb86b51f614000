/*
 * Download callback that writes each status change into the downloader provider's row for this URL
 * and broadcasts it as an intent with the action given at construction. When status 103 arrives
 * for a .zip path, the service processes the file as a theme archive first, and that result
 * decides the stored status. On a status message, the row is marked failed and the file at the
 * target path is deleted.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.vdownload.provider.DownloaderProvider;
import com.yixia.vdownload.service.DownloaderService;

import java.io.File;

public class DownloadCallback extends DownloaderService.BaseCallback {
    final DownloaderService service;
    private final String url;
    private final String action;
    private final String path;
    private final String fileName;
    private final String directory;
    private final String[] whereArgs;

    public DownloadCallback(DownloaderService service, DownloaderService.Tag tag, String url, String action, String path,
                            String fileName, String directory, String[] whereArgs) {
        // The base callback is an inner class of the service, so the enclosing instance is
        // supplied through this qualified super call.
        service.super(tag);
        this.service = service;
        this.url = url;
        this.action = action;
        this.path = path;
        this.fileName = fileName;
        this.directory = directory;
        this.whereArgs = whereArgs;
    }

    @Override
    public boolean onStatus(int status, long value) {
        ContentValues values = new ContentValues();
        Intent intent = new Intent(action);
        intent.putExtra("action", action);
        intent.putExtra("url", url);
        intent.putExtra("inf", status);
        intent.putExtra("ext", value);
        // Status 100 stores row status 1. Status 101 also stores the value as percent. Status 103
        // stores 0 with percent 100, or 3 if archive processing fails. Any other code leaves
        // values empty, so the row is not updated, but the intent is still broadcast without a
        // status extra.
        switch (status) {
            case 100:
                values.put("status", 1);
                intent.putExtra("status", 1);
                break;
            case 101:
                values.put("status", 1);
                // The long value is narrowed to int for the percent column.
                values.put("percent", (int) value);
                intent.putExtra("status", 1);
                break;
            case 103: {
                boolean ok = true;
                if (path != null && path.endsWith(".zip")) {
                    // Looks up the music item registered for this URL in the application's map; a
                    // missing entry is passed on as null.
                    MusicItem item = VideoApplication.getInstance().itemMap.get(url);
                    ok = service.processThemeArchive(action, item, VideoApplication.getThemeDir(), path, fileName);
                }
                if (ok) {
                    values.put("status", 0);
                    values.put("percent", 100);
                } else {
                    values.put("status", 3);
                }
                // The broadcast status is 0 either way; receivers learn the outcome from the isok
                // extra.
                intent.putExtra("status", 0);
                intent.putExtra("isok", ok);
                break;
            }
            default:
                break;
        }
        update(values);
        service.sendBroadcast(intent);
        return true;
    }

    @Override
    public boolean onStatusMessage(int status, long value, String message) {
        Logger.log("[DownloaderService]download faild " + status + " " + message + " " + url);
        // Code -203 maps to 2 and any other code to 3; the same value goes into the row and the
        // broadcast.
        int state = status == -203 ? 2 : 3;
        ContentValues values = new ContentValues();
        values.put("status", state);
        update(values);
        // Deletes whatever was written at the target path.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(action);
        intent.putExtra("action", action);
        intent.putExtra("url", url);
        intent.putExtra("inf", status);
        intent.putExtra("ext", value);
        intent.putExtra("status", state);
        service.sendBroadcast(intent);
        return true;
    }

    private void update(ContentValues values) {
        ContentResolver resolver = DownloaderService.getResolver(service);
        // Skipped when the resolver is unavailable or no column was set. Rows are matched on url
        // with the whereArgs given at construction.
        if (resolver != null && values.size() > 0) {
            resolver.update(DownloaderProvider.CONTENT_URI, values, "url=?", whereArgs);
        }
    }
}
