/*
 * Multi-column waterfall list that adds load-more paging and swipe-direction callbacks to
 * WaterFallRefreshListView's pull header. A LoadMoreState footer sits below the items.
 * WaterFallScrollListener, supplied through newScrollListener, uses the static accessors to read
 * and set the loading flag, the last-item flag and the scroll state. canLoadMore tells it whether
 * a listener exists and the end has not been reached. Callers end a page with finishLoading, mark
 * the end with setLoadEnd(true) and end a refresh with finishRefresh; starting a refresh clears
 * the end flag.
 */
package com.yixia.girl.ui.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.girl.ui.view.listview.LoadMoreState;

import unnamed.WaterFallScrollListener;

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
        // Replaces the header's pull action, so a drag-triggered refresh also sets isRefreshing
        // and clears load end, the same as startRefresh.
        refreshHeader.refreshAction = new Runnable() {
            @Override
            public void run() {
                showRefreshing();
            }
        };
        // The superclass constructor has already called newScrollListener, so the listener was
        // built while loadMore was still null and touchSlop was still zero.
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

    public static boolean canLoadMore(WaterFallListView listView) {
        // False once the end is reached or no listener is set, whatever the loading flag says.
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

    public void finishLoading() {
        loadMore.complete();
    }

    public void setLoadEnd(boolean end) {
        loadMore.setLoadEnd(end);
        // Forces loadingMore to false even when the end is reached, where LoadMoreState alone
        // would leave it true; the end is guarded instead by the loadEnd check in canLoadMore.
        loadMore.loadingMore = false;
    }

    public void setLoadMoreEnd(boolean end) {
        setLoadEnd(end);
    }

    public void resetLoadMore() {
        setLoadEnd(false);
    }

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
                // The direction changes only after a move beyond the touch slop from the last
                // reference point, which then moves to the current Y.
                if (Math.abs(dy) > touchSlop) {
                    // Positive dy means the finger moved down the screen and is reported as
                    // onScrollUp; negative dy is reported as onScrollDown.
                    int newDirection = dy > 0 ? 1 : -1;
                    // Fires once per change of direction, not on every move; direction starts at
                    // 0, so the first move past the slop fires whichever way it goes.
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
