/*
 * Handles Fresco image-load events for the Sina share dialog. Only a final failure has its own
 * handling: the dialog's image is switched to the app icon and its stored image URL is cleared.
 * Every other callback just passes to the base class.
 */
package unnamed;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.yixia.girl.ui.friend.ShareSinaDialog;
import com.yixia.star.R;

public class ShareSinaImageListener extends BaseControllerListener {

    final ShareSinaDialog dialog;

    public ShareSinaImageListener(ShareSinaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        ShareSinaDialog.getImageView(dialog).setImageURI(
                ImageLoader.toResourceUri(R.drawable.app_icon));
        // Clearing the URL means the dialog no longer holds the address that failed to load.
        ShareSinaDialog.setImageUrl(dialog, "");
        super.onFailure(id, throwable);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
    }
}
