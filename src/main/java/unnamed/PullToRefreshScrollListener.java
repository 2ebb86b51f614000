/*
 * Scroll listener for a pull-to-refresh list. It passes both callbacks on to the list's external
 * listener if present. After each scroll it updates whether the list is at its top.
 */
package unnamed;

import android.widget.AbsListView;

import com.yixia.girl.ui.view.listview.PullToRefreshListView;

public class PullToRefreshScrollListener implements AbsListView.OnScrollListener {

    final PullToRefreshListView listView;

    public PullToRefreshScrollListener(PullToRefreshListView listview) {
        listView = listview;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(PullToRefreshListView.getOnScrollListener(listView) != null)
            PullToRefreshListView.getOnScrollListener(listView).onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visible, int total) {
        if(PullToRefreshListView.getOnScrollListener(listView) != null)
            PullToRefreshListView.getOnScrollListener(listView).onScroll(view, firstVisibleItem, visible, total);
        // Top means the first visible index is 0, even if that row is partly scrolled off.
        if(firstVisibleItem == 0) {
            PullToRefreshListView.setAtTop(listView, true);
        } else {
            PullToRefreshListView.setAtTop(listView, false);
        }
    }
}
