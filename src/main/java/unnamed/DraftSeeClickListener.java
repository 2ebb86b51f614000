/*
 * Negative button of the publish dialog: opens the next page with the first flag true and the
 * second false, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DraftSeeClickListener implements DialogInterface.OnClickListener {
    final VideoPublishTask parent;

    DraftSeeClickListener(VideoPublishTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.openNextPage(true, false);
        dialog.dismiss();
    }
}
