/*
 * Presenter that fills a TemplateView with music items and prepares a chosen item for use. Items
 * come first from a disk cache stored under "star_filter", then from the network. load and refresh
 * each start a CacheLoadTask with a different chain of LoadCallback objects. Those callbacks may
 * start a NetworkLoadTask, whose non-empty result is written back to the cache. Both tasks pass
 * results to their callback only while the view reports itself active.
 */
package unnamed;

import android.app.Activity;

import com.yixia.girl.VideoApplication;

import java.io.File;
import java.util.List;

public class TemplatePresenter {

    /**
     * onStart runs before the background work and onResult receives the list, which may be null.
     * As an inner class, each subclass needs a presenter as its outer instance.
     */
    public abstract class LoadCallback<M> {

        void onStart() {

        }

        void onResult(M result) {

        }

    }

    private Activity activity;

    TemplateView<MusicItem> view;

    public TemplatePresenter(Activity activity, TemplateView<MusicItem> view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * 刷新
     *
     * @param fileName
     */
    public void refresh(final String fileName) {
        new CacheLoadTask(new RefreshCallback(this, fileName)).execute();
    }

    /**
     * 检查当前网络
     */
    final boolean checkNetwork() {
        // With no connection it redraws the list, hides the loading indicator and shows a network
        // error toast, so callers only need to return.
        if (!NetworkUtils.isAnyNetworkConnected(activity)) {
            view.notifyDataChanged();
            view.hideLoading();
            CustomToast.showNetworkError();
            return false;
        }

        return true;
    }

    /**
     * 插件载入
     */
    public void load() {
        // load stops before reading the cache when offline, while refresh still shows cached data
        // offline.
        if (!checkNetwork())
            return;

        new CacheLoadTask(new StartupCallback(this)).execute();
    }

    private MusicItem findItem(String fileName, List<MusicItem> items) {
        // Matches on item.id, not item.fileName. An empty name or a null list gives null.
        if (StringUtils.isEmpty(fileName) || items == null)
            return null;

        for (MusicItem item : items) {
            if (fileName.equals(item.id))
                return item;
        }

        return null;
    }

    public void selectItem(String fileName, List<MusicItem> items) {
        MusicItem selectedItem = findItem(fileName, items);

        // With no match the view is only told to redraw; a match is flagged as selected and passed
        // to applyItem.
        if (selectedItem == null) {
            view.notifyDataChanged();
        } else {
            selectedItem.selected = true;
            applyItem(selectedItem);
        }
    }

    public void applyItem(MusicItem item) {
        if (item == null || StringUtils.isEmpty(item.fileName))
            return;

        // Nothing happens while the view is inactive or already downloading this item, so a
        // running download is not started again.
        if (!view.isViewActive() || view.isDownloading(item))
            return;

        // The item counts as local only if a music path is found and a theme config loads from it;
        // otherwise the view starts a download.
        String musicPath = resolveMusicPath(item.fileName);
        MusicItem musicInfo = ThemeFiles.loadThemeConfig(new File(musicPath));

        if (StringUtils.isEmpty(musicPath) || musicInfo == null) {
            view.startDownload(item);
        } else {
            // localInfo comes from the config loaded from disk, not from the list item.
            item.localPath = musicPath;
            item.localInfo = musicInfo.localInfo;
            view.updateItem(item);
            view.notifyDataChanged();
        }
    }

    /**
     * Uses the same test as applyItem but changes nothing.
     */
    public boolean isDownloaded(MusicItem item) {
        String musicPath = resolveMusicPath(item.fileName);
        MusicItem musicInfo = ThemeFiles.loadThemeConfig(new File(musicPath));
        return StringUtils.isNotEmpty(musicPath) && musicInfo != null;
    }

    private String resolveMusicPath(String fileName) {
        return ThemeFiles.findMusicVoicePath(activity, VideoApplication.getThemeDir(), fileName);
    }

    private List<MusicItem> fetchMusicList() {
        try {
            // Any exception is printed and gives null, as does a null response, so callers treat a
            // failed fetch like an empty network.
            MusicGroupInfo musicGroupInfo = CameraMusicApi.getMusicCategoryDetail(activity, VideoApplication.getToken(), 1, 16, 244);
            if (musicGroupInfo != null) {
                return musicGroupInfo.musics;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private List<MusicItem> loadCachedList() {
        // loadAnyAge reads the cache whatever its age.
        List<MusicItem> cacheItems = (List<MusicItem>) ObjectCache.loadAnyAge(activity, "star_filter");

        if (cacheItems != null && cacheItems.size() > 0) {
            String localPath;

            for (MusicItem item : cacheItems) {
                localPath = resolveMusicPath(item.fileName);
                // Items whose music file exists locally are marked status 0 and get their
                // localPath.
                if (!localPath.equals("")) {
                    item.status = 0;
                    item.localPath = localPath;
                }
            }
        }

        return cacheItems;
    }

    private void cacheStarFilter(List<MusicItem> items) {
        // Null or empty results are not saved, so a failed fetch leaves the previous cache in
        // place.
        if (items != null && items.size() != 0)
            ObjectCache.save(activity, items, "star_filter");
    }

    class NetworkLoadTask extends AsyncTaskBase<Void, Void, List<MusicItem>> {

        LoadCallback<List<MusicItem>> callback;

        NetworkLoadTask(LoadCallback<List<MusicItem>> callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public List<MusicItem> doInBackground(Void... params) {
            return fetchMusicList();
        }

        @Override
        public synchronized void onPostExecute(List<MusicItem> result) {
            super.onPostExecute(result);
            // When the view is no longer active, the result is neither cached nor delivered.
            if (view.isViewActive()) {
                cacheStarFilter(result);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }
    }

    class CacheLoadTask extends AsyncTaskBase<Void, Void, List<MusicItem>> {

        LoadCallback<List<MusicItem>> callback;

        private CacheLoadTask(LoadCallback<List<MusicItem>> callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public List<MusicItem> doInBackground(Void... params) {
            return loadCachedList();
        }

        @Override
        public synchronized void onPostExecute(List<MusicItem> result) {
            super.onPostExecute(result);
            // Cached results reach the callback only while the view is active.
            if (view.isViewActive()) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }
    }

}
