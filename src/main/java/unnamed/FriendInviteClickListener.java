/*
 * Opens FriendActivity from the friend-index fragment on click, with the intent extra isFrom set
 * to 1. The click is first passed to the event trace hook.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendIndex;
import com.yixia.girl.ui.friend.FriendActivity;

public class FriendInviteClickListener implements View.OnClickListener {
    final FragmentFriendIndex fragment;

    public FriendInviteClickListener(FragmentFriendIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // getActivity returns null once the fragment is detached, and the Intent needs that
        // activity as its context.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), FriendActivity.class);
        intent.putExtra("isFrom", 1);
        fragment.startActivity(intent);
    }
}
