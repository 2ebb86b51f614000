/*
 * Loads thumbnails for videos on the import screen into SimpleDraweeViews. load shows a known
 * thumbnail path at once; otherwise it queues a ThumbnailTask on a single background thread. That
 * task finds or generates the thumbnail and posts a ThumbnailApplyTask to the UI thread. The
 * static thumbnailKeys map records the last video path requested for each view, so a result
 * arriving after the view was reused for another video is dropped. release shuts the executor
 * down, which interrupts a running task.
 */
package unnamed;

import android.app.Activity;
import android.provider.MediaStore.Video.Thumbnails;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.ui.record.ImportVideoSelectionActivity;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 导入窗口缩略图加载
 */
public class ImportThumbnailLoader {

    // 线程池
    private static ExecutorService executor;

    // 缩略图字段
    final static String[] THUMBNAIL_COLUMNS = new String[] { Thumbnails.DATA, Thumbnails.VIDEO_ID };

    // 每个ImageView当前对应的视频路径
    static Map<ImageView, String> thumbnailKeys;

    private CancelListener listener;

    public interface CancelListener {

        public void onCancel();

    }

    public ImportThumbnailLoader() {
        // Each constructor call replaces the static executor and key map. All instances therefore
        // share them, and the newest loader's executor receives every later task.
        executor = Executors.newSingleThreadExecutor(new ImportThreadFactory(this));
        thumbnailKeys = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    }

    public void load(final Activity activity, File parent, final SimpleDraweeView view, final ImportVideoSelectionActivity.VideoItem videoItem) {
        if (parent == null || activity == null || videoItem == null || StringUtils.isEmpty(videoItem.path)) {
            return;
        }

        final String key = videoItem.path;

        // Recorded before the view is filled so ThumbnailApplyTask can compare paths and skip
        // stale results. Views are held weakly, so discarded views drop out of the map.
        thumbnailKeys.put(view, key);

        if (StringUtils.isNotEmpty(videoItem.thumbnailPath)) {
            view.setImageURI(ImageUrlUtils.getFileUri(videoItem.thumbnailPath));
        } else {
            // After release the executor is shut down, so requests without a ready thumbnail path
            // are dropped and the view keeps its current image.
            if (!executor.isShutdown()) {
                executor.submit(new ThumbnailTask(this, videoItem, activity, view, key));
            }
        }
    }

    public void reset() {
        thumbnailKeys.clear();
    }

    /**
     * 终止加载
     */
    public void release() {
        if (listener != null) {
            listener.onCancel();
        }

        if (executor != null) {
            // shutdownNow interrupts the worker; ThumbnailTask checks the interrupt flag before
            // posting a result.
            executor.shutdownNow();
        }
    }

    public static class ImportVideoInfo {

        /**
         * 视频id
         */
        public long videoId;

        /**
         * 视频路径
         */
        public String path;

        /**
         * 缩略图路径
         */
        public String thumbnailPath;

        /**
         * 本地获取缩略图失败
         */
        public boolean thumbnailFailed;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Hashes the lower-cased path, so "/A.mp4" and "/a.mp4" get the same hash, consistent
            // with equals.
            result = prime * result + ((path == null) ? 0 : path.toLowerCase(Locale.CHINESE).hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ImportVideoInfo other = (ImportVideoInfo) obj;
            // Equality depends only on the path, ignoring letter case. The id, thumbnail path and
            // failure flag are not compared.
            if (path == null) {
                if (other.path != null)
                    return false;
            } else if (other.path == null || !path.toLowerCase(Locale.CHINESE).equals(other.path.toLowerCase(Locale.CHINESE)))
                return false;
            return true;
        }

    }

}
