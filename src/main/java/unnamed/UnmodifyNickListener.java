package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.login.GuideCompleteInfo;

/**
 * 昵称提示框的"不修改": 直接进入下一步
 */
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
