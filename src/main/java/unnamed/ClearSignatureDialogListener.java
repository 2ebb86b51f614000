/*
 * Dialog button handler that closes the dialog and then empties the signature activity's input
 * field. The which argument is ignored, so any button clears the field.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.my.SignatureActivity;

public class ClearSignatureDialogListener implements DialogInterface.OnClickListener {
    final SignatureActivity activity;

    public ClearSignatureDialogListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SignatureActivity.getSignatureInput(activity).setText("");
    }
}
