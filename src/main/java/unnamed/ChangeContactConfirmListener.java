package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.friend.FragmentContactFriend;

/**
 * “通讯录已更新，是否重新上传？”：确定
 */
public class ChangeContactConfirmListener implements DialogInterface.OnClickListener {
    final FragmentContactFriend fragment;

    public ChangeContactConfirmListener(FragmentContactFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FragmentContactFriend.callUploadContacts(fragment);
    }
}
