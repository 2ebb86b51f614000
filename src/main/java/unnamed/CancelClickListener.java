/*
 * Handler for the cancel button of the upload task's expiry dialog; clicking it does nothing
 * beyond the dialog's own dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final UploadVideoTask parent;

    CancelClickListener(UploadVideoTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
