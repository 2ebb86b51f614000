package unnamed;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Image controller listener of the cover in {@link MusicPreviewPopup}.
 */
class PreviewControllerListener extends BaseControllerListener<ImageInfo> {
    final MusicPreviewPopup popup;

    PreviewControllerListener(MusicPreviewPopup popup) {
        this.popup = popup;
    }
}
