package com.yixia.girl.ui.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.girl.ui.view.listview.LoadMoreState;
import com.yixia.girl.ui.view.listview.PullRefreshHeader;

import unnamed.WaterFallScrollListener;

/**
 * 瀑布流列表（在 PLA MultiColumnListView 上）：顶部下拉刷新，滚到底部自动加载更多，
 * 手指上下滑动时回调 OnDirectionListener。
 */
public class WaterFallListView extends MultiColumnListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean isRefreshing;

    private WaterFallRefreshListView.OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private WaterFallRefreshListView.OnDirectionListener onDirectionListener;
    private PLA_AbsListView.OnScrollListener onScrollListener;
    private int scrollState;
    private PullRefreshHeader refreshHeader;
    private LoadMoreState loadMore;
    private int touchSlop;
    private float directionY = -1;
    private int direction;

    public WaterFallListView(Context context) {
        super(context);
        init(context);
    }

    public WaterFallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterFallListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeader = new PullRefreshHeader(context, new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                resetLoadMore();
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        addHeaderView(refreshHeader.view);
        loadMore = new LoadMoreState(context);
        addFooterView(loadMore.footer.view);
        super.setOnScrollListener(new WaterFallScrollListener(this));
    }

    public static PLA_AbsListView.OnScrollListener getOnScrollListener(WaterFallListView listView) {
        return listView.onScrollListener;
    }

    public static OnLoadMoreListener getOnLoadMoreListener(WaterFallListView listView) {
        return listView.onLoadMoreListener;
    }

    public static boolean isLoadingMore(WaterFallListView listView) {
        return listView.loadMore.loadingMore;
    }

    public static void setLoadingMore(WaterFallListView listView, boolean loadingMore) {
        listView.loadMore.loadingMore = loadingMore;
    }

    public static boolean isLastItemVisible(WaterFallListView listView) {
        return listView.loadMore.lastItemVisible;
    }

    public static void setLastItemVisible(WaterFallListView listView, boolean visible) {
        listView.loadMore.lastItemVisible = visible;
    }

    public static void setScrollState(WaterFallListView listView, int scrollState) {
        listView.scrollState = scrollState;
    }

    /** 还有下一页且有人监听加载更多 */
    public static boolean canLoadMore(WaterFallListView listView) {
        return !listView.loadMore.loadEnd && listView.onLoadMoreListener != null;
    }

    @Override
    public void setOnScrollListener(PLA_AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnRefreshListener(WaterFallRefreshListView.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnDirectionListener(WaterFallRefreshListView.OnDirectionListener listener) {
        onDirectionListener = listener;
    }

    public void showLoadMoreView() {
        loadMore.footer.showLoading();
    }

    /** 一页加载完成 */
    public void finishLoading() {
        loadMore.complete();
    }

    /** 没有更多数据时为 true：不再触发加载更多，底部显示"没有更多了" */
    public void setLoadEnd(boolean end) {
        loadMore.setLoadEnd(end);
        loadMore.loadingMore = false;
    }

    public void setLoadMoreEnd(boolean end) {
        setLoadEnd(end);
    }

    /** 重新从第一页加载前调用，恢复加载更多 */
    public void resetLoadMore() {
        setLoadEnd(false);
    }

    /** 显示刷新头（由调用方自己加载数据，不回调） */
    public void showRefreshing() {
        isRefreshing = true;
        resetLoadMore();
        refreshHeader.showRefreshing();
    }

    public void startRefresh() {
        showRefreshing();
    }

    public void finishRefresh() {
        isRefreshing = false;
        refreshHeader.reset();
    }

    public void addLoadingView(View view) {
        addFooterView(view);
    }

    public void removeLoadingView(View view) {
        removeFooterView(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        checkDirection(ev);
        if (refreshHeader.onTouchEvent(ev, mContentTop <= 0)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkDirection(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                directionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (directionY < 0) {
                    directionY = ev.getY();
                }
                float dy = ev.getY() - directionY;
                if (Math.abs(dy) > touchSlop) {
                    int newDirection = dy > 0 ? 1 : -1;
                    if (newDirection != direction && onDirectionListener != null) {
                        if (newDirection > 0) {
                            onDirectionListener.onScrollUp();
                        } else {
                            onDirectionListener.onScrollDown();
                        }
                    }
                    direction = newDirection;
                    directionY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                directionY = -1;
                break;
        }
    }
}
