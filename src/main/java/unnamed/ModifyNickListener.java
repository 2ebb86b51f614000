package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.login.GuideCompleteInfo;

/**
 * 昵称提示框的"修改": 留在本页修改昵称
 */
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
