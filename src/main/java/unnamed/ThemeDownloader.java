/*
 * Starts, cancels and lists theme downloads that DownloaderService performs and DownloaderProvider
 * records. startDownload picks a folder under parent/Downloads from the item's type and deletes
 * any old file at the target path. It then registers the item in the shared url map and sends the
 * service a start intent. DownloadStatusReceiver, returned by createReceiver, later matches the
 * service's broadcasts against that map. queryDownloads reads finished rows back into MusicItem
 * objects, which loadDownloadedThemes converts to MediaObject.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.yixia.vdownload.provider.DownloaderProvider;
import com.yixia.vdownload.service.DownloaderService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ThemeDownloader {

    public static void download(Context context, String action, MusicItem item, File parent, HashMap<String, MusicItem> map, DownloadListener2<MusicItem> listener,
                                int type) {
        // Items that are already local are skipped. The type argument chooses the file extension
        // and is sent to the service, while item.type chooses the folder.
        if (context != null && item != null && parent != null && !item.isLocal()) {
            startDownload(context, action, item, parent, map, type, listener);
        }
    }

    private static void startDownload(Context context, String action, MusicItem item, File parent, HashMap<String, MusicItem> map, int type, DownloadListener2<MusicItem>
            listener) {
        if (context == null || item == null || parent == null || StringUtils.isEmpty(item.url)) {
            return;
        }

        // The base Downloads folder is created first, so each type subfolder below has an existing
        // parent.
        File folder = new File(parent, "Downloads");

        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }

        // Type 31 adds one more level, named by item.folderName, under MaskDownloads. Types not
        // listed use parent/Downloads itself.
        switch (item.type) {
            case 13:
                folder = new File(folder, "MusicDownloads");
                break;

            case 31:
                folder = new File(new File(folder, "MaskDownloads"), item.folderName);
                break;
            case 30:
                folder = new File(folder, "MaskDownloads");
                break;
            case 32:
                folder = new File(folder, "FilingDownloads");
                break;
            case 99:
                folder = new File(folder, "MusicVideoRecommendDownloads");
                break;
            case 98:
                folder = new File(folder, "WatermarkRecommendDownloads");
                break;
            case 15:
                folder = new File(folder, "MusicVideoDownloads");
                break;
            case 16:
                folder = new File(folder, "MusicVoiceDownloads");
                break;
            case 17:
                folder = new File(folder, "PhotoMusicVideoDownloads");
                break;
            case 20:
                folder = new File(folder, "PromotionMusicVideoDownloads");
                break;
            case 21:
                folder = new File(folder, "CaptionVideoCaptionDownloads");
                break;
        }

        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }

        String fileName;

        // A type argument of 32 downloads a .jpg and every other type a .zip. For example,
        // fileName "rain" with type 13 gives "rain.zip" in MusicDownloads.
        if (type == 32){
            fileName = item.fileName + ".jpg";
        } else {
            fileName = item.fileName + ".zip";
        }
        String dataPath = FileUtils.joinPath(folder.getPath(), fileName);
        // Deletes any file already at the target path before the service writes there.
        FileUtils.deleteFile(dataPath);

        if (map != null) {
            // Keyed by url, which DownloadStatusReceiver uses to find the item for each broadcast.
            map.put(item.url, item);
        }

        // dotype 0 is sent here and 1 by cancelDownload. The url extra identifies the download in
        // both.
        Intent it = new Intent(context, DownloaderService.class);
        it.putExtra("dotype", 0);
        it.putExtra("action", action);
        it.putExtra("fileName", fileName);
        it.putExtra("themeDownloadUrl", item.url);
        it.putExtra("fileDirectory", folder.getPath());
        it.putExtra("url", item.url);
        it.putExtra("_data", dataPath);
        it.putExtra("_directory", folder.getPath());
        it.putExtra("title", item.title);
        it.putExtra("category", item.category);
        it.putExtra("type", type);
        it.putExtra("ext1", item.fileName);
        context.startService(it);

        // localPath is the folder plus the bare file name without extension, while downloadPath is
        // the downloaded file itself. Status 4 is set before the first update.
        item.localPath = FileUtils.joinPath(folder.getPath(), item.fileName);
        item.downloadPath = dataPath;
        item.status = 4;

        // The listener sees progress 0 as soon as the service has been asked to start.
        if (listener != null) {
            listener.onUpdate(action, item, 0);
        }
    }

    /**
     * Cancels by url alone; the caller's map entry and item are left unchanged.
     */
    public static void cancelDownload(Context context, String url) {
        Intent it = new Intent(context, DownloaderService.class);
        it.putExtra("dotype", 1);
        it.putExtra("url", url);
        context.startService(it);
    }


    public static ArrayList<MusicItem> queryDownloads(Context context, int type) {
        ArrayList<MusicItem> items = new ArrayList<>();

        if (context != null) {
            // Type 16 gives "type=16 AND status=0", while type -1 drops the type filter and gives
            // "status=0". Only rows with status 0 are returned, sorted by category.
            String where = "type=" + type;

            if (type == -1)
                where = "";

            if (StringUtils.isNotEmpty(where)) {
                where += " AND ";
            }

            where += "status=0";

            // A null projection returns all columns; column indexes are looked up by name below.
            Cursor c = context.getContentResolver().query(DownloaderProvider.CONTENT_URI, null, where, null, "category");

            if (c != null) {
                int urlIndex = c.getColumnIndex("url");
                int dataIndex = c.getColumnIndex("_data");
                int statusIndex = c.getColumnIndex("status");
                int percentIndex = c.getColumnIndex("percent");
                int categoryIndex = c.getColumnIndex("category");
                int titleIndex = c.getColumnIndex("title");
                int ext1Index = c.getColumnIndex("ext1");
                int typeIndex = c.getColumnIndex("type");
                int idIndex = c.getColumnIndex("_id");

                MusicItem item;

                while (c.moveToNext()) {
                    item = new MusicItem();

                    item.rowId = c.getLong(idIndex);
                    item.fileName = c.getString(ext1Index);
                    item.downloadPath = c.getString(dataIndex);
                    item.title = c.getString(titleIndex);
                    item.url = c.getString(urlIndex);
                    item.status = c.getInt(statusIndex);
                    item.progress = c.getInt(percentIndex);
                    item.folderName = c.getString(categoryIndex);
                    // localPath is the download path with ".zip" removed, so ".../rain.zip"
                    // becomes ".../rain"; a null path becomes an empty string.
                    item.localPath = StringUtils.trimToEmpty(item.downloadPath).replace(".zip", "");
                    item.type = c.getInt(typeIndex);

                    // Types 98 and 4 default to ".mp4". A readable json info file named after the
                    // item inside localPath overrides this with its "ext" value, which is empty if
                    // the key is absent.
                    if (item.type == 98 || item.type == 4) {
                        item.extension = ".mp4";
                    }

                    String parent = item.localPath;
                    File infoFile = new File(parent, item.fileName + ".json");

                    if (infoFile.exists()) {
                        try {
                            // A read or parse failure is logged and leaves the extension as set
                            // above.
                            JSONObject object = new JSONObject(FileUtils.readFile(infoFile).toString());
                            if (object != null) {
                                item.extension = object.optString("ext");
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }

                    items.add(item);
                }

                c.close();
            }
        }

        return items;
    }

    /**
     * Builds one MediaObject per finished download, using the url both as the theme key and as the
     * url.
     */
    public static ArrayList<MediaObject> loadDownloadedThemes(Context context, int type) {
        ArrayList<MediaObject> themes = new ArrayList<>();
        for (MusicItem item : queryDownloads(context, type)) {
            MediaObject theme = new MediaObject();
            theme.url = item.url;
            theme.themeKey = item.url;
            theme.themeName = item.fileName;
            theme.fileName = item.fileName;
            theme.type = item.type;
            theme.downloadStatus = item.status;
            theme.downloadProgress = item.progress;
            theme.downloadPath = item.downloadPath;
            theme.localPath = item.localPath;
            themes.add(theme);
        }
        return themes;
    }

    /**
     * The receiver shares the items map with download, so broadcasts can find the items started
     * there. It receives nothing until the caller registers it.
     */
    public static BroadcastReceiver createReceiver(String action, Activity activity, File parent, HashMap<String, MusicItem> items, DownloadListener2<MusicItem> l) {
        return new DownloadStatusReceiver(activity, l, action, items);
    }
}
