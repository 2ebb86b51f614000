package com.yixia.girl.ui.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.girl.ui.view.listview.LoadMoreState;

import unnamed.WaterFallScrollListener;

/**
 * 瀑布流列表(WaterFallRefreshListView 加上加载更多)：顶部下拉刷新，滚到底部自动加载更多，
 * 手指上下滑动时回调 OnDirectionListener。
 */
public class WaterFallListView extends WaterFallRefreshListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean isRefreshing;

    private OnLoadMoreListener onLoadMoreListener;
    private OnDirectionListener onDirectionListener;
    private int scrollState;
    private final LoadMoreState loadMore;
    private final int touchSlop;
    private float directionY = -1;
    private int direction;

    public WaterFallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeader.refreshAction = new Runnable() {
            @Override
            public void run() {
                showRefreshing();
            }
        };
        loadMore = new LoadMoreState(context);
        addFooterView(loadMore.footer.view);
    }

    @Override
    PLA_AbsListView.OnScrollListener newScrollListener() {
        return new WaterFallScrollListener(this);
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

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnDirectionListener(OnDirectionListener listener) {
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

    @Override
    public void finishRefresh() {
        isRefreshing = false;
        super.finishRefresh();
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
