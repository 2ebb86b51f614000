/*
 * Empty-view retry for the contact friends fragment. Once a network is connected, it uploads the
 * contacts again instead of hiding the view.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.friend.FragmentContactFriend;

public class ReuploadClickListener extends NoDataClickListener<FragmentContactFriend> {

    public ReuploadClickListener(FragmentContactFriend fragment) {
        super(fragment);
    }

    @Override
    protected void onConnected(View v) {
        FragmentContactFriend.callUploadContacts(fragment);
    }
}
