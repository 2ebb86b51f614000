/*
 * Image load callback for the profile header. It takes the decoded bitmap from the image
 * pipeline's data source, stores it on the owning header and passes it to the header's handler,
 * which applies it as the blurred cover. The success and failure callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

class HeaderImageCallback implements ImageUrlUtils.ImageLoadCallback {
    final MyPageHeader owner;

    HeaderImageCallback(MyPageHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Context context, Uri uri, Bitmap bitmap) {
    }

    @Override
    public boolean onDataSource(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource) {
        Logger.debug("[FragmentMy] uri = " + uri.toString() + " onFullResult");
        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        // If there is no result, or the image is not a bitmap, the method returns without touching
        // the header.
        if (imageReference == null || !(imageReference.get() instanceof CloseableBitmap)) {
            return false;
        } else {
            // The bitmap is stored in coverBitmap and sent as the message object. The handler, not
            // this callback, updates the view.
            this.owner.coverBitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
            if (this.owner.coverBitmap != null) {
                Message message = new Message();
                message.obj = this.owner.coverBitmap;
                this.owner.imageHandler.sendMessage(message);
            }

            // Every path through this method returns false.
            return false;
        }
    }

    @Override
    public void onFailure(Context context, Uri uri, Throwable t) {
    }
}
