package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.yixia.girl.ui.view.listview.LoadMoreFooter;

import unnamed.ExpandableListScrollListener;

public class XExpandableListView extends ExpandableListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener scrollListener;
    private int scrollState;
    private boolean loading;
    private boolean hasMore = true;
    private boolean atBottom;
    private LoadMoreFooter loadMoreFooter;

    public XExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        loadMoreFooter = new LoadMoreFooter(context);
        addFooterView(loadMoreFooter.view, null, false);
        super.setOnScrollListener(new ExpandableListScrollListener(this));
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

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void showFooter() {
        loadMoreFooter.showLoading();
    }
}
