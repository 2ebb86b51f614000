package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.PullRefreshLoadMoreScrollListener;

/**
 * 下拉刷新 + 滚到底部自动加载更多的列表。
 * 下拉松手回调 OnRefreshListener；最后一项可见且停止滚动、不在加载中/刷新中时回调 OnLoadMoreListener。
 */
public class PullRefreshAndLoadMoreListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean isRefreshing;
    public int scrollState;

    private PullToRefreshListView.OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean footerAdded;
    private PullRefreshHeader refreshHeader;
    private LoadMoreState loadMore;

    public PullRefreshAndLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshHeader = new PullRefreshHeader(context, new Runnable() {
            @Override
            public void run() {
                onPullRefresh();
            }
        });
        addHeaderView(refreshHeader.view, null, false);
        loadMore = new LoadMoreState(context);
        addFooterView(loadMore.footer.view, null, false);
        footerAdded = true;
        super.setOnScrollListener(new PullRefreshLoadMoreScrollListener(this));
    }

    private void onPullRefresh() {
        isRefreshing = true;
        resetLoadMore();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void resetLoadMore() {
        loadMore.setLoadEnd(false);
    }

    public static AbsListView.OnScrollListener getOnScrollListener(PullRefreshAndLoadMoreListView listView) {
        return listView.onScrollListener;
    }

    public static OnLoadMoreListener getOnLoadMoreListener(PullRefreshAndLoadMoreListView listView) {
        return listView.onLoadMoreListener;
    }

    public static boolean isLoadingMore(PullRefreshAndLoadMoreListView listView) {
        return listView.loadMore.loadingMore;
    }

    public static void setLoadingMore(PullRefreshAndLoadMoreListView listView, boolean loadingMore) {
        listView.loadMore.loadingMore = loadingMore;
    }

    public static boolean isLastItemVisible(PullRefreshAndLoadMoreListView listView) {
        return listView.loadMore.lastItemVisible;
    }

    public static void setLastItemVisible(PullRefreshAndLoadMoreListView listView, boolean visible) {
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

    public void setLoadMoreEnabled(boolean enabled) {
        loadMore.setEnabled(enabled);
    }

    public void showLoadMoreView() {
        if (!footerAdded) {
            addFooterView(loadMore.footer.view, null, false);
            footerAdded = true;
        }
        loadMore.footer.showLoading();
    }

    /** 没有更多数据时为 true：不再触发加载更多，底部显示"没有更多了" */
    public void setLoadEnd(boolean end) {
        loadMore.setLoadEnd(end);
    }

    public void setLoadMoreFinished() {
        setLoadEnd(true);
    }

    /** 一页加载完成 */
    public void loadMoreComplete() {
        loadMore.complete();
    }

    public void onLoadComplete() {
        onRefreshComplete();
        loadMoreComplete();
    }

    public void stopRefresh() {
        onRefreshComplete();
        loadMoreComplete();
    }

    public void removeFooter() {
        if (footerAdded) {
            removeFooterView(loadMore.footer.view);
            footerAdded = false;
        }
    }

    /** 显示刷新头（由调用方自己加载数据，不回调） */
    public void startRefreshing() {
        isRefreshing = true;
        resetLoadMore();
        refreshHeader.showRefreshing();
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
