package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import unnamed.PullRefreshLoadMoreScrollListener;

/**
 * 下拉刷新 + 滚到底部自动加载更多的列表(LoadMoreListView 加上下拉刷新头)。
 * 下拉松手回调 OnRefreshListener；最后一项可见且停止滚动、不在加载中/刷新中时回调 OnLoadMoreListener。
 */
public class PullRefreshAndLoadMoreListView extends LoadMoreListView {

    public boolean isRefreshing;

    private boolean footerAdded = true;
    private final PullRefreshHeader refreshHeader;

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new PullRefreshHeader(context);
        refreshHeader.refreshAction = new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        };
        addHeaderView(refreshHeader.view, null, false);
    }

    @Override
    AbsListView.OnScrollListener newScrollListener() {
        return new PullRefreshLoadMoreScrollListener(this);
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        refreshHeader.onRefreshListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMore.setEnabled(enabled);
    }

    @Override
    public void showLoadMoreView() {
        if (!footerAdded) {
            addFooterView(loadMore.footer.view, null, false);
            footerAdded = true;
        }
        super.showLoadMoreView();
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
        setLoadEnd(false);
        refreshHeader.showRefreshing();
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        refreshHeader.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean top = PullRefreshHeader.isListAtTop(getFirstVisiblePosition(), getChildAt(0), getListPaddingTop());
        return refreshHeader.onTouchEvent(ev, top) || super.onTouchEvent(ev);
    }
}
