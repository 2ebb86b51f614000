/*
 * Passes one Fresco fetch result to an ImageLoadCallback. Unfinished results are ignored, and the
 * callback may consume the raw data source itself. Otherwise the callback gets the decoded bitmap,
 * after which the image reference is closed. Failures go to onFailure with the data source's
 * cause.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

class ImageSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    final ImageLoader owner;
    final Activity activity;
    final ImageLoader.ImageLoadCallback callback;
    final Uri uri;

    ImageSubscriber(ImageLoader imageLoader, Activity activity, ImageLoader.ImageLoadCallback callback, Uri uri) {
        this.owner = imageLoader;
        this.activity = activity;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

        // Intermediate results are skipped, so the callback fires once, with the final result.
        if (!dataSource.isFinished() || activity == null || callback == null) {
            return;
        }

        if (callback.onDataSource(activity, uri, dataSource)) {
            return;
        }

        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        Bitmap bitmap = null;
        // A null result, or any result that is not a CloseableBitmap, leaves bitmap null, and
        // onSuccess still runs with null.
        if (imageReference != null && imageReference.get() instanceof CloseableBitmap) {
            bitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
        }

        try {
            callback.onSuccess(activity, uri, bitmap);
        } finally {
            // The reference is closed even if onSuccess throws. A callback that keeps the bitmap
            // past this call must copy it first.
            CloseableReference.closeSafely(imageReference);
        }
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        Throwable throwable = dataSource.getFailureCause();
        if (callback != null) {
            callback.onFailure(activity, uri, throwable);
        }
    }
}
