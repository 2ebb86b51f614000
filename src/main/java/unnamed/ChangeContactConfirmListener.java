/*
 * Dialog confirm handler that closes the dialog, then calls the contacts-friend fragment's
 * callUploadContacts.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.friend.FragmentContactFriend;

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
