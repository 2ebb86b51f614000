/*
 * Cancel-button handler for the like-limit dialog raised from the feed like button; it only
 * dismisses the dialog and leaves playback untouched.
 */
package unnamed;

import android.content.DialogInterface;

class FeedDismissDialogListener implements DialogInterface.OnClickListener {
    final VideoController.FeedLikeClickListener feedItem;

    FeedDismissDialogListener(VideoController.FeedLikeClickListener feedLikeClickListener) {
        feedItem = feedLikeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
