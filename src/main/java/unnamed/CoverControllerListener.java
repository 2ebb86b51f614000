/*
 * Image-controller listener bound to a preview popup window; it overrides no callback, so each
 * keeps the base behaviour.
 */
package unnamed;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class CoverControllerListener extends BaseControllerListener<ImageInfo> {
    final PreviewPopupWindow window;

    CoverControllerListener(PreviewPopupWindow window) {
        this.window = window;
    }
}
