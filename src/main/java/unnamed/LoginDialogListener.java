/*
 * Login-button handler for the like-limit dialog raised by a double tap: it dismisses the dialog,
 * then starts the default login with the controller's context.
 */
package unnamed;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final VideoController controller;

    LoginDialogListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SessionHelper.requireLoginDefault(controller.context);
    }
}
