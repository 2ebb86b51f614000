package unnamed;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Image controller listener of the cover in {@link PreviewPopupWindow}.
 */
class CoverControllerListener extends BaseControllerListener<ImageInfo> {
    final PreviewPopupWindow window;

    CoverControllerListener(PreviewPopupWindow window) {
        this.window = window;
    }
}
