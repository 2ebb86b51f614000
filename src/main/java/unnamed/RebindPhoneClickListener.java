/*
 * Opens CheckPhoneActivity with type 6 from the contact friends fragment. The fragment's host
 * activity starts it with request code 3, so the result goes to that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentContactFriend;
import com.yixia.girl.ui.login.CheckPhoneActivity;

public class RebindPhoneClickListener implements View.OnClickListener {
    final FragmentContactFriend fragment;

    public RebindPhoneClickListener(FragmentContactFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A detached fragment has no activity to start from, so the click is ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().startActivityForResult(
                new Intent(fragment.getActivity(), CheckPhoneActivity.class).putExtra("type", 6), 3);
    }
}
