/*
 * Runnable that, when run, sets its layout's expanded flag to true and only then clears its
 * animating flag.
 */
package unnamed;

import com.yixia.girl.ui.record.view.EditPhotoViewLayout;

public class EditPhotoDelayedTask implements Runnable {

    final EditPhotoViewLayout layout;

    public EditPhotoDelayedTask(EditPhotoViewLayout editPhotoViewLayout) {
        layout = editPhotoViewLayout;

    }

    @Override
    public void run() {
        EditPhotoViewLayout.setExpanded(layout, true);
        EditPhotoViewLayout.setAnimating(layout, false);
    }

}
