/*
 * Pull-refresh callback that, whenever the fragment is available, sets refreshing before calling
 * reload. Unlike PullRefreshListener, it has no pullRefreshEnabled check.
 */
package unnamed;

import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.view.listview.PullToRefreshListView;

public class PullRefreshOnlyListener implements PullToRefreshListView.OnRefreshListener {
    final FragmentPagePull pull;

    public PullRefreshOnlyListener(FragmentPagePull pull) {
        this.pull = pull;
    }

    @Override
    public void onRefresh() {
        if (FragmentPagePull.isAvailable(pull)) {
            pull.refreshing = true;
            pull.reload();
        }
    }
}
