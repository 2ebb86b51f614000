/*
 * Click handler that records the click with the NBS tracer and then asks the contact-friend
 * fragment to show its change-contact dialog.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentContactFriend;

public class UploadButtonListener implements View.OnClickListener {
    final FragmentContactFriend fragment;

    public UploadButtonListener(FragmentContactFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        FragmentContactFriend.callShowChangeContactDialog(fragment);
    }
}
