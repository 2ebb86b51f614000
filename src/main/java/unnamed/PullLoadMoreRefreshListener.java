/*
 * Load-more callback for the pull-refresh list. It acts only when the fragment is available and
 * loadMoreEnabled is set; it then marks the list ended if noMoreData is true, and otherwise
 * requests the next page.
 */
package unnamed;

import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;

public class PullLoadMoreRefreshListener implements PullRefreshAndLoadMoreListView.OnLoadMoreListener {
    final FragmentPagePull pull;

    public PullLoadMoreRefreshListener(FragmentPagePull pull) {
        this.pull = pull;
    }

    @Override
    public void onLoadMore() {
        if (FragmentPagePull.isAvailable(pull) && pull.loadMoreEnabled) {
            if (pull.noMoreData) {
                ((PullRefreshAndLoadMoreListView) pull.listView).setLoadEnd(pull.noMoreData);
            } else {
                pull.loadMoreIfNeeded();
            }
        }
    }
}
