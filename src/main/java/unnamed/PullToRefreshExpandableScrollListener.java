/*
 * Scroll listener for a pull-to-refresh expandable list. It forwards both callbacks to the list's
 * external listener when one is set. On every scroll it records whether the list is at its top.
 */
package unnamed;

import android.widget.AbsListView;

import com.yixia.girl.ui.view.listview.PullToRefreshExpandableListView;

public class PullToRefreshExpandableScrollListener implements AbsListView.OnScrollListener {

    final PullToRefreshExpandableListView listView;

    public PullToRefreshExpandableScrollListener(PullToRefreshExpandableListView listview) {
        listView = listview;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(PullToRefreshExpandableListView.getOnScrollListener(listView) != null)
                PullToRefreshExpandableListView.getOnScrollListener(listView).onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visible, int total) {
        if(PullToRefreshExpandableListView.getOnScrollListener(listView) != null)
            PullToRefreshExpandableListView.getOnScrollListener(listView).onScroll(view, firstVisibleItem, visible, total);
        // Only the first visible index is checked, so a first row that is partly scrolled off
        // still counts as the top.
        if(firstVisibleItem == 0) {
            PullToRefreshExpandableListView.setAtTop(listView, true);
        } else {
            PullToRefreshExpandableListView.setAtTop(listView, false);
        }
    }
}
