/*
 * Vertical LinearLayout with a loading header above a content view supplied by the subclass.
 * Negative top padding hides the header. onInterceptTouchEvent claims a gesture once the content
 * reports it is at the top and the finger moves down past the touch slop. onTouchEvent then
 * scrolls the layout by half the drag, switching the header between pull and release looks at
 * headerHeight. Releasing past that point enters the refreshing state, keeps the header showing
 * and calls the listener. While refreshing, touches are ignored until onRefreshComplete resets
 * everything.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Drag states, kept in state; only REFRESHING blocks touch handling.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;

    protected T refreshableView;
    private LoadingLayout headerLayout;
    private int headerHeight;
    private int touchSlop;
    private float initialY;
    private float lastY;
    private boolean beingDragged;
    private int state = STATE_NORMAL;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header height of 60 dp; a drag must pull the layout further than this before release
        // triggers a refresh.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, 1, "松开刷新", "下拉刷新", "正在刷新...");
        headerLayout.resetState();
        addView(headerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 makes the content fill the space below the header.
        addView(refreshableView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        // Pulls the content up by the header height so the header sits above the visible area;
        // scrolling to a negative y reveals it.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Can also be called directly. It shows the header fully and blocks touch handling until
     * onRefreshComplete.
     */
    public final void setRefreshing() {
        state = STATE_REFRESHING;
        headerLayout.showRefreshingState();
        scrollTo(0, -headerHeight);
    }

    /**
     * Does nothing when already in the normal state.
     */
    public final void onRefreshComplete() {
        if (state != STATE_NORMAL) {
            state = STATE_NORMAL;
            beingDragged = false;
            headerLayout.resetState();
            scrollTo(0, 0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullDown()) {
                    // The starting point is recorded only when the content can be pulled.
                    initialY = lastY = ev.getY();
                    beingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullDown()) {
                    // Only downward movement larger than the touch slop starts a drag; upward
                    // moves never do.
                    float dy = ev.getY() - lastY;
                    if (dy > touchSlop) {
                        lastY = ev.getY();
                        beingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child.
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullDown()) {
                    initialY = lastY = ev.getY();
                    // Consumes the down event so later events of the gesture are delivered here.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only a drag flagged by onInterceptTouchEvent scrolls the header.
                if (beingDragged) {
                    lastY = ev.getY();
                    // Half of the finger travel, never negative. Example: a 300 px pull gives 150.
                    // With a 120 px header (60 dp at density 2), 150 > 120 switches to release.
                    int scroll = (int) Math.max(0, (lastY - initialY) / 2);
                    scrollTo(0, -scroll);
                    if (scroll > headerHeight) {
                        if (state != STATE_RELEASE) {
                            state = STATE_RELEASE;
                            headerLayout.showReleaseState();
                        }
                    } else {
                        if (state == STATE_RELEASE) {
                            headerLayout.showPullState();
                        }
                        // Dropping back under the threshold restores the pull look; a pull that
                        // returns to the start resets to normal.
                        state = scroll > 0 ? STATE_PULL : STATE_NORMAL;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Release past the threshold keeps the header visible and notifies the
                    // listener; otherwise the layout snaps back.
                    if (state == STATE_RELEASE) {
                        setRefreshing();
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        state = STATE_NORMAL;
                        headerLayout.resetState();
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
