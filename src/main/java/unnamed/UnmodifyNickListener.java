/*
 * Dialog button handler that closes the dialog, moves the profile guide to its next step and
 * finishes the activity without submitting anything.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.login.GuideCompleteInfo;

public class UnmodifyNickListener implements DialogInterface.OnClickListener {
    final GuideCompleteInfo activity;

    public UnmodifyNickListener(GuideCompleteInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.goToNextStep();
        activity.finish();
    }
}
