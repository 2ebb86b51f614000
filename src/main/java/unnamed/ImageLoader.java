/*
 * Loads images through the Fresco pipeline and hands each result to a caller's ImageLoadCallback.
 * loadImage checks its inputs, builds a request with buildRequest, and subscribes an
 * ImageSubscriber. That subscriber runs on a single private thread, so callbacks from every load
 * run one at a time. The static helpers turn strings, file paths and resource ids into the Uri
 * forms the pipeline reads. After shutdown the executor is null, and the Uri-only loadImage then
 * returns without loading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * There is one worker thread, so subscriber callbacks from all loads are serialized here.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(new ImportThreadFactory(this));
    private ImagePipeline pipeline = Fresco.getImagePipeline();

    public static ImageRequest buildRequest(Uri uri) {
        return buildRequest(uri, 0, 0);
    }

    public static ImageRequest buildRequest(Uri uri, int w, int h) {
        // A zero width or height means no resize. For example, buildRequest(uri, 0, 300) takes
        // this branch and fetches at full size with local thumbnail previews enabled.
        if (w == 0 || h == 0) {
            return ImageRequestBuilder.newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .build();
        } else {
            return ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setResizeOptions(new ResizeOptions(w, h)).build();
        }
    }

    public static Uri toUri(String url) {
        return StringUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static Uri toFileUri(String filePath) {
        // The path is appended after the prefix as given. A null or empty path yields null instead
        // of a Uri.
        return StringUtils.isEmpty(filePath) ? null : Uri.parse("file:///" + filePath);
    }

    public static Uri toResourceUri(int resId) {
        return Uri.parse("res:///" + resId);
    }

    public void loadImage(Activity activity, Uri uri, ImageLoadCallback callback) {
        if (isInvalid(activity, uri)) {
            return;
        }
        loadImage(activity, uri, buildRequest(uri), callback);
    }

    public void loadImage(Activity activity, Uri uri, ImageRequest request, ImageLoadCallback callback) {
        // The activity is passed as the pipeline's caller context, and the subscriber's callbacks
        // run on this loader's executor.
        pipeline.fetchDecodedImage(request, activity)
                .subscribe(new ImageSubscriber(this, activity, callback, uri), executor);
    }

    private boolean isInvalid(Context context, Uri uri) {
        if (context == null || uri == null || executor == null) {
            Logger.logErrorWithTag("fresco", "loadImage argument is null...");
            return true;
        }

        if (executor == null || executor.isShutdown()) {
            Logger.logErrorWithTag("fresco", "Executor is null or shutdown ...");
            return true;
        }
        return false;
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
        }
        // Nulling the field makes later isInvalid checks reject new loads.
        executor = null;
    }

    public interface ImageLoadCallback {
        /**
         * @return true 不会继续走 {@link #onSuccess (Context, Uri, Bitmap) },  false 会继续走 {@link #onSuccess (Context, Uri, Bitmap) }
         */
        boolean onDataSource(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource);

        void onSuccess(Context context, Uri uri, Bitmap bitmap);

        void onFailure(Context context, Uri uri, Throwable throwable);
    }
}
