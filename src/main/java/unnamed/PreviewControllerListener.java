/*
 * Image controller listener tied to a MusicPreviewPopup. It overrides no callbacks, so every event
 * gets the base class behavior.
 */
package unnamed;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class PreviewControllerListener extends BaseControllerListener<ImageInfo> {
    final MusicPreviewPopup popup;

    PreviewControllerListener(MusicPreviewPopup popup) {
        this.popup = popup;
    }
}
