/*
 * Scroll listener installed on the list that first forwards each callback to the list's own scroll
 * listener, if one is set. Then, on scroll, it updates the pinned group from the first visible
 * item.
 */
package unnamed;

import android.widget.AbsListView;

import com.yixia.girl.ui.record.view.PinnedGroupExpandableListView;

public class PinnedScrollListener implements AbsListView.OnScrollListener {

    final PinnedGroupExpandableListView view;

    public PinnedScrollListener(PinnedGroupExpandableListView pinnedGroupExpandableListView) {
        view = pinnedGroupExpandableListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {

        if (PinnedGroupExpandableListView.getScrollListener(view) != null) {
            PinnedGroupExpandableListView.getScrollListener(view).onScrollStateChanged(listView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Call the wrapped listener
        if (PinnedGroupExpandableListView.getScrollListener(view) != null) {
            PinnedGroupExpandableListView.getScrollListener(view).onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Updates only when pinning is enabled, the adapter exists and has at least one group, and
        // some item is visible, so an empty list skips the update.
        if (PinnedGroupExpandableListView.isPinnedEnabled(view)) {
            if (PinnedGroupExpandableListView.getExpandableAdapter(view) != null && PinnedGroupExpandableListView.getExpandableAdapter(view).getGroupCount() > 0 && visibleItemCount > 0) {
                PinnedGroupExpandableListView.updatePinnedGroup(view, firstVisibleItem);
            }
        }
    }

}
