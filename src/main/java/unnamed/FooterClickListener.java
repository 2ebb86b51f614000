package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendIndex;

/**
 * 推荐好友列表底部“换一批”
 */
public class FooterClickListener implements View.OnClickListener {
    final FragmentFriendIndex fragment;

    public FooterClickListener(FragmentFriendIndex fragment) {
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
