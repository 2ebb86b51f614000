/*
 * ExpandableListView that holds the state for loading more rows at the end of the list. That state
 * is a listener, the last scroll state, whether a load is running, whether more rows exist and
 * whether the end is reached. A footer view is created up front, and static accessors let outside
 * scroll handling read and update this private state.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.yixia.girl.ui.view.listview.LoadMoreFooter;

public class XExpandableListView extends ExpandableListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener scrollListener;
    private int scrollState;
    private boolean loading;
    /**
     * Starts true so the first time the end is reached, more rows can be asked for.
     */
    private boolean hasMore = true;
    private boolean atBottom;
    private LoadMoreFooter loadMoreFooter;

    public XExpandableListView(Context context) {
        super(context);
        loadMoreFooter = new LoadMoreFooter(context);
    }

    public static OnLoadMoreListener getLoadMoreListener(XExpandableListView view) {
        return view.loadMoreListener;
    }

    public static AbsListView.OnScrollListener getScrollListener(XExpandableListView view) {
        return view.scrollListener;
    }

    public static boolean hasMore(XExpandableListView view) {
        return view.hasMore;
    }

    public static boolean isLoading(XExpandableListView view) {
        return view.loading;
    }

    public static void setLoading(XExpandableListView view, boolean loading) {
        view.loading = loading;
    }

    public static void setAtBottom(XExpandableListView view, boolean atBottom) {
        view.atBottom = atBottom;
    }

    public static void setScrollState(XExpandableListView view, int scrollState) {
        view.scrollState = scrollState;
    }

    /**
     * Only switches the footer into its loading look; nothing here adds it to the list.
     */
    public void showFooter() {
        loadMoreFooter.showLoading();
    }
}
