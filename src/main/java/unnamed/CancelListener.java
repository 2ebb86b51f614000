/*
 * Forwards a dialog cancel to the owning DownloadLauncher by calling its cancel method with true.
 */
package unnamed;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final DownloadLauncher owner;

    CancelListener(DownloadLauncher launcher) {
        owner = launcher;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancel(true);

    }
}
