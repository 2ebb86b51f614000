/*
 * Scroll listener for a list with pull-to-refresh and load-more. It forwards both callbacks to the
 * list's external listener and stores the scroll state. It tracks whether the last item is on
 * screen and triggers onLoadMore once when scrolling stops there, unless a refresh is running.
 */
package unnamed;

import android.widget.AbsListView;

import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;

public class PullRefreshLoadMoreScrollListener implements AbsListView.OnScrollListener {

    final PullRefreshAndLoadMoreListView listView;

    public PullRefreshLoadMoreScrollListener(PullRefreshAndLoadMoreListView listview) {
        listView = listview;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        // Stored before forwarding, so the external listener can read the new state from the list.
        listView.scrollState = scrollState;
        if (PullRefreshAndLoadMoreListView.getOnScrollListener(listView) != null)
            PullRefreshAndLoadMoreListView.getOnScrollListener(listView).onScrollStateChanged(view, scrollState);
        // scrollState 0 is idle. Loading starts only when the list has settled at the bottom and
        // no load is in progress.
        if (!PullRefreshAndLoadMoreListView.isLoadingMore(listView) && PullRefreshAndLoadMoreListView.isLastItemVisible(listView) && scrollState == 0) {
            // During a refresh no load starts, and the loading flag stays false so a later stop
            // can retry.
            final boolean isLoadMoreEnable = listView.isRefreshing;
            if (isLoadMoreEnable)
                return;
            // Marking loading first keeps further idle events from calling onLoadMore again until
            // the list clears the flag.
            PullRefreshAndLoadMoreListView.setLoadingMore(listView, true);
            listView.showLoadMoreView();
            if (PullRefreshAndLoadMoreListView.getOnLoadMoreListener(listView) != null) {
                PullRefreshAndLoadMoreListView.getOnLoadMoreListener(listView).onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(PullRefreshAndLoadMoreListView.getOnScrollListener(listView) != null)
            PullRefreshAndLoadMoreListView.getOnScrollListener(listView).onScroll(view, firstVisibleItem,visibleItemCount,totalItemCount);
        // Set on every scroll event, so the flag follows the position both ways. E.g. first 20 +
        // visible 6 == total 26 is true, and an empty list is false.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            PullRefreshAndLoadMoreListView.setLastItemVisible(listView, true);
        } else {
            PullRefreshAndLoadMoreListView.setLastItemVisible(listView, false);
        }
    }
}
