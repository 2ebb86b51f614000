/*
 * Pull-refresh callback. When the fragment is available it always sets refreshing, but it reloads
 * only if pullRefreshEnabled is set; otherwise the flag stays set and no reload starts.
 */
package unnamed;

import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.view.listview.PullToRefreshListView;

public class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final FragmentPagePull pull;

    public PullRefreshListener(FragmentPagePull pull) {
        this.pull = pull;
    }

    @Override
    public void onRefresh() {
        if (FragmentPagePull.isAvailable(pull)) {
            pull.refreshing = true;
            if (pull.pullRefreshEnabled) {

                pull.reload();
            }
        }
    }
}
