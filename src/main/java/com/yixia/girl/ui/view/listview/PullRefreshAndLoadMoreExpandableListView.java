/*
 * Expandable list that adds a non-selectable load-more footer and sends its own scroll events to
 * PullRefreshExpandableScrollListener, setting aside any scroll listener a caller supplies. The
 * static accessors expose the stored listeners and the LoadMoreState flags so that listener class
 * can read and change them. showLoadMoreView only switches the footer to its loading look.
 */
package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.PullRefreshExpandableScrollListener;

public class PullRefreshAndLoadMoreExpandableListView extends ExpandableListView {

    public interface OnLoadMoreListener {
        void onLoadNextPage();
    }

    public boolean isRefreshing;
    public int scrollState;

    private OnLoadMoreListener onLoadMoreListener;
    private AbsListView.OnScrollListener onScrollListener;
    private final LoadMoreState loadMore;

    public PullRefreshAndLoadMoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMore = new LoadMoreState(context);
        addFooterView(loadMore.footer.view, null, false);
        // Calls super directly because the override below only stores the listener, so the
        // internal listener stays installed.
        super.setOnScrollListener(new PullRefreshExpandableScrollListener(this));
    }

    public static AbsListView.OnScrollListener getOnScrollListener(PullRefreshAndLoadMoreExpandableListView listView) {
        return listView.onScrollListener;
    }

    public static OnLoadMoreListener getOnLoadMoreListener(PullRefreshAndLoadMoreExpandableListView listView) {
        return listView.onLoadMoreListener;
    }

    public static boolean isLoadingMore(PullRefreshAndLoadMoreExpandableListView listView) {
        return listView.loadMore.loadingMore;
    }

    public static void setLoadingMore(PullRefreshAndLoadMoreExpandableListView listView, boolean loadingMore) {
        listView.loadMore.loadingMore = loadingMore;
    }

    public static boolean isLastItemVisible(PullRefreshAndLoadMoreExpandableListView listView) {
        return listView.loadMore.lastItemVisible;
    }

    public static void setLastItemVisible(PullRefreshAndLoadMoreExpandableListView listView, boolean visible) {
        listView.loadMore.lastItemVisible = visible;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Does not replace the internal listener; the given one is only kept in onScrollListener.
        onScrollListener = listener;
    }

    public void showLoadMoreView() {
        loadMore.footer.showLoading();
    }
}
