/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the held
 * ShareVideoActivity is not touched by the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.record.ShareVideoActivity;

public class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final ShareVideoActivity activity;

    public DismissDialogListener3(ShareVideoActivity shareVideoActivity) {
        this.activity = shareVideoActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
