/*
 * Handles the controller's delayed hide message: unless loading is visible, the seek bar is being
 * dragged or playback is paused, it hides the seek bar and shows the thin progress bar.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AutoHideHandler extends Handler {
    final VideoController controller;

    AutoHideHandler(VideoController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        boolean loading = controller.getViews().onlineLoading.getVisibility() == View.VISIBLE;
        if (!loading && !controller.seeking && !controller.paused) {
            controller.hideSeekBar();
            controller.updateProgress(true, 0);
        }

    }
}
