package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.PullRefreshExpandableScrollListener;

/**
 * 可展开的下拉刷新 + 加载更多列表，行为同 PullRefreshAndLoadMoreListView。
 */
public class PullRefreshAndLoadMoreExpandableListView extends ExpandableListView {

    public interface OnLoadMoreListener {
        void onLoadNextPage();
    }

    public boolean isRefreshing;
    public int scrollState;

    private PullToRefreshListView.OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private AbsListView.OnScrollListener onScrollListener;
    private PullRefreshHeader refreshHeader;
    private LoadMoreState loadMore;

    public PullRefreshAndLoadMoreExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshAndLoadMoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshAndLoadMoreExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshHeader = new PullRefreshHeader(context, new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                setLoadEnd(false);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        addHeaderView(refreshHeader.view, null, false);
        loadMore = new LoadMoreState(context);
        addFooterView(loadMore.footer.view, null, false);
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
        onScrollListener = listener;
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void showLoadMoreView() {
        loadMore.footer.showLoading();
    }

    /** 没有更多数据时为 true：不再触发加载更多，底部显示"没有更多了" */
    public void setLoadEnd(boolean end) {
        loadMore.setLoadEnd(end);
    }

    /** 一页加载完成 */
    public void onLoadMoreComplete() {
        loadMore.complete();
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        refreshHeader.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean top = PullRefreshHeader.isListAtTop(getFirstVisiblePosition(), getChildAt(0), getListPaddingTop());
        if (refreshHeader.onTouchEvent(ev, top)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
