/*
 * Dialog button handler that only dismisses the dialog. This class never reads the signature
 * activity it stores.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.my.SignatureActivity;

public class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final SignatureActivity activity;

    public DismissDialogListener2(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }
}
