/*
 * Dialog button handler that dismisses the dialog and then starts the default login flow through
 * SessionHelper, using the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;

    public LoginDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SessionHelper.requireLoginDefault(context);
    }
}
