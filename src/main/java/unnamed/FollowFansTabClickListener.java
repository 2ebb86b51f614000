/*
 * Reloads the follow/fans list when its view is tapped. It hides the empty view, shows the loading
 * view and asks the fragment to refresh. The views are swapped before the refresh so the loading
 * state is visible for the whole request.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FollowFansActivity;

public class FollowFansTabClickListener implements View.OnClickListener {

    final FollowFansActivity.FragmentFollowFans fragment;

    public FollowFansTabClickListener(FollowFansActivity.FragmentFollowFans fragmentFollowFans) {
        this.fragment = fragmentFollowFans;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        FollowFansActivity.FragmentFollowFans.getEmptyView(this.fragment).setVisibility(View.GONE);
        FollowFansActivity.FragmentFollowFans.getLoadingView(this.fragment).setVisibility(View.VISIBLE);
        this.fragment.refresh();
    }

}
