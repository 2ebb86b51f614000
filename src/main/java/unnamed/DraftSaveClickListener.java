/*
 * Positive button of the publish dialog: opens the next page with both flags false, then dismisses
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DraftSaveClickListener implements DialogInterface.OnClickListener {
    final VideoPublishTask parent;

    DraftSaveClickListener(VideoPublishTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.openNextPage(false, false);
        dialog.dismiss();
    }
}
