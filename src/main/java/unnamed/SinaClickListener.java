/*
 * Opens FriendActivity from the friend index fragment with isFrom set to 0. This happens only if
 * the fragment is attached and a network is connected.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendIndex;
import com.yixia.girl.ui.friend.FriendActivity;

public class SinaClickListener implements View.OnClickListener {
    final FragmentFriendIndex fragment;

    public SinaClickListener(FragmentFriendIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Attachment is checked first because the network check needs the activity.
        if (fragment.getActivity() == null) {
            return;
        }
        // With no network, a network error toast is shown and nothing opens.
        if (!NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
            CustomToast.showNetworkError();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), FriendActivity.class);
        intent.putExtra("isFrom", 0);
        fragment.startActivity(intent);
    }
}
