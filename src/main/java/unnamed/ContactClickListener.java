package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendIndex;
import com.yixia.girl.ui.friend.FriendActivity;

/**
 * 找朋友页“通讯录好友”
 */
public class ContactClickListener implements View.OnClickListener {
    final FragmentFriendIndex fragment;

    public ContactClickListener(FragmentFriendIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), FriendActivity.class);
        intent.putExtra("isFrom", 1);
        fragment.startActivity(intent);
    }
}
