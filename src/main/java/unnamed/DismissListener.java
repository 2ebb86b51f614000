/*
 * Dialog button handler that closes the dialog it was clicked in, whatever button index it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final DownloadLauncher owner;

    DismissListener(DownloadLauncher launcher) {
        owner = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
