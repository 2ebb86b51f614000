package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendBindWeibo;
import com.yixia.girl.ui.friend.FragmentFriendRecommend;

public class UnbindClickListener implements View.OnClickListener {
    final FragmentFriendRecommend fragment;

    public UnbindClickListener(FragmentFriendRecommend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), FragmentFriendBindWeibo.class), 900);
    }
}
