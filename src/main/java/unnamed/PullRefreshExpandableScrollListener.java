/*
 * Scroll listener for an expandable list with pull-to-refresh and paging. It forwards both
 * callbacks to the list's external listener and keeps the list's scroll state and last-item flag
 * current. When scrolling stops at the bottom, it requests the next page unless a load or a
 * refresh is already running.
 */
package unnamed;

import android.widget.AbsListView;

import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreExpandableListView;

public class PullRefreshExpandableScrollListener
    implements AbsListView.OnScrollListener {

  final PullRefreshAndLoadMoreExpandableListView listView;

  public PullRefreshExpandableScrollListener(PullRefreshAndLoadMoreExpandableListView listview) {
    listView = listview;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Written before forwarding, so the external listener already sees the new state on the list.
    listView.scrollState = scrollState;
    if (PullRefreshAndLoadMoreExpandableListView.getOnScrollListener(listView) != null)
      PullRefreshAndLoadMoreExpandableListView.getOnScrollListener(listView).onScrollStateChanged(view, scrollState);
    if (!PullRefreshAndLoadMoreExpandableListView.isLoadingMore(listView) && PullRefreshAndLoadMoreExpandableListView.isLastItemVisible(listView) &&
        scrollState == 0) {
      // A running refresh blocks paging. Returning here leaves the loading flag unset, so a later
      // idle stop can try again.
      final boolean isLoadMoreEnable = listView.isRefreshing;
      if (isLoadMoreEnable)
        return;
      // The flag is set before the load view and the callback, so scroll events during
      // onLoadNextPage cannot start another load.
      PullRefreshAndLoadMoreExpandableListView.setLoadingMore(listView, true);
      listView.showLoadMoreView();
      if (PullRefreshAndLoadMoreExpandableListView.getOnLoadMoreListener(listView) != null)
        PullRefreshAndLoadMoreExpandableListView.getOnLoadMoreListener(listView).onLoadNextPage();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (PullRefreshAndLoadMoreExpandableListView.getOnScrollListener(listView) != null)
      PullRefreshAndLoadMoreExpandableListView.getOnScrollListener(listView).onScroll(view, firstVisibleItem,
                                                                    visibleItemCount, totalItemCount);
    // Recomputed on every scroll, so scrolling back up clears it. E.g. 3 + 7 == 10 gives true, and
    // total 0 gives false.
    PullRefreshAndLoadMoreExpandableListView.setLastItemVisible(listView,
        firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0);
  }
}
