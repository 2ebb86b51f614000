/*
 * Dialog button handler used after a Weibo binding expires: saves the share screen's work as a
 * draft and leaves through saveDraftAndExit.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.record.ShareVideoActivity;

class ReauthClickListener implements DialogInterface.OnClickListener {

    final UploadVideoTask parent;

    ReauthClickListener(UploadVideoTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShareVideoActivity.saveDraftAndExit(parent.activity);
        return;
    }
}
