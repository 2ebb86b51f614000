/*
 * Cancel-button handler for the like-limit dialog raised by a double tap; it only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final VideoController controller;

    DismissDialogListener(VideoController videoController) {
        controller = videoController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
