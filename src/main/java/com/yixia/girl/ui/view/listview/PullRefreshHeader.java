/*
 * Pull-to-refresh header shared by the list views: a vertical container whose LoadingLayout child
 * grows as the user drags down at the top of the list. The owning list feeds touch events to
 * onTouchEvent, which tracks a normal, pull, release or refreshing state against a 60dp threshold.
 * Releasing past the threshold shows the refreshing look and fires refreshAction, then
 * onRefreshListener. Drags are ignored while refreshing, so reset must be called when refreshing
 * ends to collapse the header again.
 */
package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.girl.ui.view.LoadingLayout;

public class PullRefreshHeader {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;

    public final LinearLayout view;
    public Runnable refreshAction;
    public PullToRefreshListView.OnRefreshListener onRefreshListener;
    private final LoadingLayout loadingLayout;
    /**
     * 60dp in pixels; for example, density 2 gives 120.
     */
    private final int refreshHeight;
    private int state = STATE_NORMAL;
    /**
     * -1 means no gesture is in progress; raw Y is in screen coordinates, so list scrolling does
     * not shift it.
     */
    private float lastY = -1;

    public PullRefreshHeader(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        loadingLayout = new LoadingLayout(context, 1, "松开刷新", "下拉刷新", "正在刷新...");
        view.addView(loadingLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        loadingLayout.resetState();
    }

    private int getVisibleHeight() {
        return loadingLayout.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        // Clamped so an upward drag cannot produce a negative layout height.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingLayout.getLayoutParams();
        lp.height = height;
        loadingLayout.setLayoutParams(lp);
    }

    public boolean onTouchEvent(MotionEvent ev, boolean atTop) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Sets a base point when the DOWN event was not seen, so the first move has a
                // delta of zero.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Upward moves still apply while the header is partly open, which lets the user
                // push it closed.
                if (state != STATE_REFRESHING && atTop && (deltaY > 0 || getVisibleHeight() > 0)) {
                    // Grows by half the finger travel: a 100px drag adds 50px, so at density 2 the
                    // 120px threshold needs more than 240px of drag.
                    setVisibleHeight(getVisibleHeight() + (int) (deltaY / 2));
                    if (getVisibleHeight() > refreshHeight) {
                        if (state != STATE_RELEASE) {
                            state = STATE_RELEASE;
                            loadingLayout.showReleaseState();
                        }
                    } else if (getVisibleHeight() > 0) {
                        if (state == STATE_RELEASE) {
                            loadingLayout.showPullState();
                        }
                        state = STATE_PULL;
                    } else {
                        state = STATE_NORMAL;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A cancel also triggers a refresh if the header was past the threshold.
                if (state == STATE_RELEASE) {
                    showRefreshing();
                    if (refreshAction != null) {
                        refreshAction.run();
                    }
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                    return true;
                } else if (state == STATE_PULL) {
                    reset();
                    return true;
                }
                break;
        }
        return false;
    }

    public void showRefreshing() {
        state = STATE_REFRESHING;
        setVisibleHeight(refreshHeight);
        loadingLayout.showRefreshingState();
    }

    public void reset() {
        state = STATE_NORMAL;
        setVisibleHeight(0);
        loadingLayout.resetState();
    }

    public static boolean isListAtTop(int firstVisiblePosition, View firstChild, int paddingTop) {
        // A null first child at position 0 means an empty list, which counts as being at the top.
        return firstVisiblePosition == 0 && (firstChild == null || firstChild.getTop() >= paddingTop);
    }
}
