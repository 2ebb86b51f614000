/*
 * Scroll listener for a staggered waterfall list with paging. It stores the scroll state and
 * forwards events to the list's external listener. When scrolling stops with the last item
 * visible, it starts a load-more unless one is running, a refresh is running, or the list reports
 * that it cannot load more.
 */
package unnamed;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;

public class WaterFallScrollListener
    implements PLA_AbsListView.OnScrollListener {

  final WaterFallListView listView;

  public WaterFallScrollListener(WaterFallListView listview) {
    listView = listview;
  }

  @Override
  public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
    WaterFallListView.setScrollState(listView, scrollState);
    if (WaterFallListView.getOnScrollListener(listView) != null)
      WaterFallListView.getOnScrollListener(listView).onScrollStateChanged(view, scrollState);
    if (!WaterFallListView.isLoadingMore(listView) && WaterFallListView.isLastItemVisible(listView) && scrollState == 0) {
      // A running refresh suppresses paging and leaves the loading flag unset.
      final boolean isLoadMoreEnable = listView.isRefreshing;
      if (isLoadMoreEnable) {
        return;
      }
      // If the list cannot load more, it returns before the flag is set, so nothing changes on
      // screen.
      if (!WaterFallListView.canLoadMore(listView))
        return;
      WaterFallListView.setLoadingMore(listView, true);
      listView.showLoadMoreView();
      if (WaterFallListView.getOnLoadMoreListener(listView) != null) {
        WaterFallListView.getOnLoadMoreListener(listView).onLoadMore();
      }
    }
  }

  @Override
  public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (WaterFallListView.getOnScrollListener(listView) != null)
      WaterFallListView.getOnScrollListener(listView).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    // Example: first 12 + visible 8 == total 20 sets the flag. An empty list (total 0) does not.
    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
      WaterFallListView.setLastItemVisible(listView, true);
    }
  }

}
