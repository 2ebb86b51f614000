/*
 * Load-more callback for a paged list fragment. It does nothing unless the fragment is available;
 * then it either marks the list as ended when noMoreData is set or asks the fragment for the next
 * page.
 */
package unnamed;

import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.view.listview.LoadMoreListView;

public class LoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final FragmentPagePull pull;

    public LoadMoreListener(FragmentPagePull pull) {
        this.pull = pull;
    }

    @Override
    public void onLoadMore() {
        if (FragmentPagePull.isAvailable(pull)) {
            if (pull.noMoreData) {
                ((LoadMoreListView) pull.listView).setLoadEnd(pull.noMoreData);
            } else {
                pull.loadMoreIfNeeded();
            }
        }
    }
}
