package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendIndex;

public class ReplaceClickListener implements View.OnClickListener {
    final FragmentFriendIndex fragment;

    public ReplaceClickListener(FragmentFriendIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
            CustomToast.showNetworkError();
            return;
        }
        FragmentFriendIndex.setPendingLoad(fragment, true);
        FragmentFriendIndex.refreshContent(fragment);
    }
}
