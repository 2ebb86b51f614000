/*
 * ListView that appends a load-more footer and watches scrolling through its own
 * LoadMoreListViewScrollListener, installed once in the constructor. setOnScrollListener is
 * overridden to only store the caller's listener, which the static getter exposes to that internal
 * listener. Loading and last-item-visible flags live in LoadMoreState, together with the footer,
 * and are read and written through static accessors. Public methods drive the footer's loading and
 * end states.
 */
package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.LoadMoreListViewScrollListener;

public class LoadMoreListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Written through setScrollState; public so other code can read it directly.
     */
    public int scrollState;

    private OnLoadMoreListener onLoadMoreListener;
    private AbsListView.OnScrollListener onScrollListener;
    final LoadMoreState loadMore;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadMore = new LoadMoreState(context);
        // Added as a non-selectable footer with no data object.
        addFooterView(loadMore.footer.view, null, false);
        // Calls super to bypass the override below, which would only store the listener instead of
        // attaching it.
        super.setOnScrollListener(newScrollListener());
    }

    AbsListView.OnScrollListener newScrollListener() {
        return new LoadMoreListViewScrollListener(this);
    }

    public static AbsListView.OnScrollListener getOnScrollListener(LoadMoreListView listView) {
        return listView.onScrollListener;
    }

    public static OnLoadMoreListener getOnLoadMoreListener(LoadMoreListView listView) {
        return listView.onLoadMoreListener;
    }

    public static boolean isLoadingMore(LoadMoreListView listView) {
        return listView.loadMore.loadingMore;
    }

    public static void setLoadingMore(LoadMoreListView listView, boolean loadingMore) {
        listView.loadMore.loadingMore = loadingMore;
    }

    public static boolean isLastItemVisible(LoadMoreListView listView) {
        return listView.loadMore.lastItemVisible;
    }

    public static void setLastItemVisible(LoadMoreListView listView, boolean visible) {
        listView.loadMore.lastItemVisible = visible;
    }

    public static void setScrollState(LoadMoreListView listView, int scrollState) {
        listView.scrollState = scrollState;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Stored only; this listener is never attached to the ListView itself.
        onScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void showLoadMoreView() {
        loadMore.footer.showLoading();
    }

    public void setLoadEnd(boolean end) {
        loadMore.setLoadEnd(end);
    }

    /**
     * Shorthand for setLoadEnd(true).
     */
    public void noMoreData() {
        setLoadEnd(true);
    }
}
