/*
 * Background job that finds a video's thumbnail file through the MediaStore thumbnails table,
 * asking MediaStore to generate one when none is listed, and posts the result to the UI thread. A
 * valid path is stored in item.thumbnailPath; if none is found the item is marked thumbnailFailed.
 * Results are posted only while the thread is not interrupted, so an interrupt from release
 * suppresses the update.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.ui.record.ImportVideoSelectionActivity;

class ThumbnailTask implements Runnable {
    final ImportThumbnailLoader loader;
    final ImportVideoSelectionActivity.VideoItem item;
    final Activity activity;
    final SimpleDraweeView view;
    final String path;

    ThumbnailTask(ImportThumbnailLoader loader, ImportVideoSelectionActivity.VideoItem item, Activity activity, SimpleDraweeView view, String path) {
        this.loader = loader;
        this.item = item;
        this.activity = activity;
        this.view = view;
        this.path = path;
    }

    private void notifyResult() {
        // Skips posting when the worker has been interrupted, for example by shutdownNow in
        // release.
        if (item == null || Thread.currentThread().isInterrupted() || activity == null) {
            return;
        }

        activity.runOnUiThread(new ThumbnailApplyTask(this));
    }

    @Override
    public void run() {
        ContentResolver cr = activity.getContentResolver();

        if (cr != null) {
            // Reads rows for this video id. THUMBNAIL_COLUMNS puts DATA first, which is why
            // getString(0) below gives the file path.
            Cursor cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, ImportThumbnailLoader.THUMBNAIL_COLUMNS,
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + item.videoId, null, null);

            if (cursor != null) {
                // 首次获取不到，则重新生成一次再获取
                if (cursor.getCount() == 0) {
                    try {
                        // getThumbnail is called only so MediaStore creates and records the
                        // thumbnail. The returned bitmap is recycled at once and the table is
                        // queried again.
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, item.videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);

                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (OutOfMemoryError e) {
                        Logger.logException(e);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                    // The first, empty cursor is closed before it is replaced.
                    cursor.close();

                    cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, ImportThumbnailLoader.THUMBNAIL_COLUMNS,
                            MediaStore.Video.Thumbnails.VIDEO_ID + "=" + item.videoId, null, null);
                }

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String path = cursor.getString(0);

                        // Closed here because the success path returns early; the check further
                        // down closes the cursor on the other paths.
                        cursor.close();

                        // An existing row with an invalid path falls through to the failure
                        // handling below.
                        if (FileUtils.isValidPath(path)) {
                            item.thumbnailPath = path;
                            notifyResult();
                            return;
                        }
                    }
                }

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // Reached when there is no resolver, no cursor or no valid path. The logging step is
        // wrapped in try so it cannot prevent the failure result.
        if (!Thread.currentThread().isInterrupted()) {
            try {
                Logger.logDebug("dev", "调用ffmpeg截屏");
            } catch (Exception e) {
                Logger.logException(e);
            }
            if (!Thread.currentThread().isInterrupted()) {
                // Marks failure so ThumbnailApplyTask shows the default image.
                item.thumbnailFailed = true;
                notifyResult();
            }
        }
    }
}
