/*
 * Login-button handler for the feed like-limit dialog: it dismisses the dialog, then reaches the
 * owning VideoController through the feed listener and starts the default login with its context.
 */
package unnamed;

import android.content.DialogInterface;

class FeedLoginDialogListener implements DialogInterface.OnClickListener {
    final VideoController.FeedLikeClickListener feedItem;

    FeedLoginDialogListener(VideoController.FeedLikeClickListener feedLikeClickListener) {
        feedItem = feedLikeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SessionHelper.requireLoginDefault(feedItem.getController().context);
    }
}
