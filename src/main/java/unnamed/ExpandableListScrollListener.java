/*
 * Bridges list scroll events to an XExpandableListView. Each event is first forwarded to the
 * view's own scroll listener. It is then used to trigger paged loading when scrolling stops, and
 * to flag when the last item is on screen.
 */
package unnamed;

import android.widget.AbsListView;

import com.yixia.girl.ui.record.view.XExpandableListView;

public class ExpandableListScrollListener implements AbsListView.OnScrollListener {
    final XExpandableListView listView;

    public ExpandableListScrollListener(XExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listView.setScrollState(listView, scrollState);
        if (listView.getScrollListener(listView) != null) {
            listView.getScrollListener(listView).onScrollStateChanged(view, scrollState);
        }

        // The loading flag is set before onLoadMore runs, so later stops are ignored until
        // something clears that flag; when hasMore is false nothing loads.
        if (!listView.isLoading(listView) && listView.hasMore(listView)) {
            if (scrollState == 0) {
                listView.showFooter();
                listView.setLoading(listView, true);
                if (listView.getLoadMoreListener(listView) != null) {
                    Logger.log("FragmentDetail onloadmore");
                    listView.getLoadMoreListener(listView).onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.getScrollListener(listView) != null) {
            listView.getScrollListener(listView).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Example: first visible 10 plus 5 visible equals a total of 15, so the bottom flag is
        // set. An empty list never sets it, and this listener never clears it.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            listView.setAtBottom(listView, true);
        }
    }
}
