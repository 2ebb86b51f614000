/*
 * A load-more list uses this scroll listener on itself. It records the scroll state, forwards both
 * callbacks to the list's external scroll listener when one is set, and starts a load-more when
 * scrolling stops with the last item visible.
 */
package unnamed;

import android.widget.AbsListView;

import com.yixia.girl.ui.view.listview.LoadMoreListView;

public class LoadMoreListViewScrollListener
    implements AbsListView.OnScrollListener {

  final LoadMoreListView listView;

  public LoadMoreListViewScrollListener(LoadMoreListView listview) {
    listView = listview;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    LoadMoreListView.setScrollState(listView, scrollState);
    if (LoadMoreListView.getOnScrollListener(listView) != null)
      LoadMoreListView.getOnScrollListener(listView).onScrollStateChanged(view, scrollState);
    // scrollState 0 is SCROLL_STATE_IDLE, so loading starts only after the user stops at the
    // bottom. The isLoadingMore check keeps a later stop from firing a second load.
    if (!LoadMoreListView.isLoadingMore(listView) && LoadMoreListView.isLastItemVisible(listView) && scrollState == 0) {
      listView.showLoadMoreView();
      LoadMoreListView.setLoadingMore(listView, true);
      if (LoadMoreListView.getOnLoadMoreListener(listView) != null) {
        Logger.log("FragmentDetail onloadmore");
        LoadMoreListView.getOnLoadMoreListener(listView).onLoadMore();
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (LoadMoreListView.getOnScrollListener(listView) != null)
      LoadMoreListView.getOnScrollListener(listView).onScroll(view, firstVisibleItem, visibleItemCount,
                                            totalItemCount);
    // Example: first 10 + visible 5 == total 15 marks the last item visible. An empty list (total
    // 0) never does.
    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)
      LoadMoreListView.setLastItemVisible(listView, true);
  }

}
