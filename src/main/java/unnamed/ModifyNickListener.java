/*
 * Dialog button handler for the guide info screen whose only action is to dismiss the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.login.GuideCompleteInfo;

public class ModifyNickListener implements DialogInterface.OnClickListener {
    final GuideCompleteInfo activity;

    public ModifyNickListener(GuideCompleteInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
