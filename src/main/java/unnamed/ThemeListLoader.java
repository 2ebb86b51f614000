/*
 * Loads the filter theme list (type 32) for a ThemeListView and starts theme downloads. load runs
 * LoadTask, which fetches up to 100 themes when a network is connected and caches a non-empty
 * result. If the fetch gives nothing, it falls back to the cache. It then marks each theme already
 * on disk by matching its sthId against stored download file names. On the UI thread it hands the
 * list to the view and, when a key was given, selects the first theme whose key or sthId equals
 * it.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeListLoader {

    public static final int FILTER_TYPE = 32;
    public static final String DOWNLOAD_ACTION = "com.yixia.girl.broadcast.filter.download";
    private static final String CACHE_KEY = "prefilter_list";

    private final FragmentActivity activity;
    private final ThemeListView view;
    /**
     * Keyed by download URL; it is shared with ThemeDownloader and read by isDownloading.
     */
    private final HashMap<String, MusicItem> downloading = new HashMap<String, MusicItem>();

    public ThemeListLoader(FragmentActivity activity, ThemeListView view) {
        this.activity = activity;
        this.view = view;
    }

    public void load() {
        load(null);
    }

    public void load(String key) {
        new LoadTask(key).execute();
    }

    public boolean isDownloading(MusicItem item) {
        // An item counts as downloading if it says so itself or if its URL is in the map; a null
        // URL skips the map check.
        return item.isDownloading() || (item.url != null && downloading.containsKey(item.url));
    }

    public void startDownload(MusicItem item) {
        // Fills in a missing url (preferring downloadUrl over downUrl) and a missing fileName
        // (from sthId). The fileName matters because LoadTask links downloads to themes by
        // comparing fileName with sthId.
        if (item.url == null) {
            item.url = item.downloadUrl != null ? item.downloadUrl : item.downUrl;
        }
        if (item.fileName == null) {
            item.fileName = item.sthId;
        }
        ThemeDownloader.download(activity, DOWNLOAD_ACTION, item, VideoApplication.getThemeDir(), downloading, null, FILTER_TYPE);
    }

    class LoadTask extends AsyncTask<Void, Void, ArrayList<MediaObject>> {

        private final String key;

        LoadTask(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            view.onLoadStart();
            view.showLoading();
        }

        @Override
        protected ArrayList<MediaObject> doInBackground(Void... params) {
            ArrayList<MediaObject> items = null;
            if (NetworkUtils.isAnyNetworkConnected(activity)) {
                // Page 1 with 100 per page, so at most 100 themes come from the network.
                items = ThemeApi.getThemesByType(activity, VideoApplication.getToken(), String.valueOf(FILTER_TYPE), 1, 100, FILTER_TYPE);
                // Only a non-empty result overwrites the cache, so an empty response does not
                // erase the saved list.
                if (items != null && items.size() > 0) {
                    ObjectCache.save(activity, items, CACHE_KEY);
                }
            }
            // When offline or when the fetch returns null, the cache is read whatever its age; an
            // empty but non-null list is not replaced.
            if (items == null) {
                items = (ArrayList<MediaObject>) ObjectCache.loadAnyAge(activity, CACHE_KEY);
            }
            if (items != null) {
                HashMap<String, MusicItem> local = new HashMap<String, MusicItem>();
                // Downloads are indexed by fileName. Entries without one are skipped, and for a
                // duplicate name the last entry wins.
                for (MusicItem downloaded : ThemeDownloader.queryDownloads(activity, FILTER_TYPE)) {
                    if (downloaded.fileName != null) {
                        local.put(downloaded.fileName, downloaded);
                    }
                }
                for (MediaObject item : items) {
                    MusicItem downloaded = item.sthId == null ? null : local.get(item.sthId);
                    if (downloaded != null) {
                        // A matched theme gets localState and status 0 and the stored local path.
                        item.localState = 0;
                        item.status = 0;
                        item.localPath = downloaded.localPath;
                    }
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<MediaObject> items) {
            // All UI work, including onLoadEnd, is skipped when the view is no longer active.
            if (!view.isActive()) {
                return;
            }
            view.hideLoading();
            if (items != null) {
                view.onTemplatesLoaded(items);
                if (StringUtils.isNotEmpty(key)) {
                    for (MediaObject item : items) {
                        // The first match wins; nothing is selected when no theme matches.
                        if (key.equals(item.key) || key.equals(item.sthId)) {
                            view.setSelectedItem(item);
                            break;
                        }
                    }
                }
            }
            view.onLoadEnd();
        }
    }
}
