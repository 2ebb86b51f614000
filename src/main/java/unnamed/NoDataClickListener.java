package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendRecommend;

public class NoDataClickListener implements View.OnClickListener {
    final FragmentFriendRecommend fragment;

    public NoDataClickListener(FragmentFriendRecommend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
            CustomToast.showNetworkError();
            return;
        }
        v.setVisibility(View.GONE);
        fragment.showLoading();
    }
}
