// Stand-in for huewu PinterestLikeAdapterView (com.huewu.pla.lib.internal.PLA_AbsListView, source-only on GitHub,
// not served by any registry). Scrolling list base: vertical touch scroll and fling over the content laid out by
// the subclass (layoutChildren), the scroll listener, tap on a child = item click.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int viewType;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    protected int mContentTop;

    protected int mContentHeight;

    protected int mLastPosition = -1;

    protected int mItemCount;

    private OnScrollListener mOnScrollListener;

    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final int mTouchSlop;

    private final int mMinimumVelocity;

    private final int mMaximumVelocity;

    private final OverScroller mScroller;

    private VelocityTracker mVelocityTracker;

    private float mDownY;

    private float mLastY;

    private boolean mDragging;

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollContentBy(mScroller.getCurrY() - mContentTop);
                postOnAnimation(this);
            } else {
                reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    };

    public PLA_AbsListView(Context context) {
        this(context, null);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        setVerticalScrollBarEnabled(true);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
        invokeOnItemScrollListener();
    }

    protected abstract void layoutChildren();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        invokeOnItemScrollListener();
    }

    protected int getMaxContentTop() {
        return Math.max(0, mContentHeight - getHeight());
    }

    protected boolean scrollContentBy(int delta) {
        int target = Math.max(0, Math.min(mContentTop + delta, getMaxContentTop()));
        if (target == mContentTop) {
            return false;
        }
        mContentTop = target;
        layoutChildren();
        awakenScrollBars();
        invalidate();
        invokeOnItemScrollListener();
        return true;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        int top = child.getTop() + rect.top;
        int bottom = child.getTop() + rect.bottom;
        return scrollContentBy(bottom > getHeight() ? Math.min(bottom - getHeight(), top) : Math.min(top, 0));
    }

    protected void invokeOnItemScrollListener() {
        if (mOnScrollListener != null) {
            int first = mLastPosition < 0 ? 0 : mFirstPosition;
            int visible = mLastPosition < 0 ? 0 : mLastPosition - mFirstPosition + 1;
            mOnScrollListener.onScroll(this, first, visible, mItemCount);
        }
    }

    void reportScrollStateChange(int newState) {
        if (newState != mScrollState) {
            mScrollState = newState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(mContentHeight, getHeight());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return mContentTop;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                removeCallbacks(mFlingRunnable);
                if (mDragging) {
                    reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void startDrag(float y) {
        mDragging = true;
        mLastY = y;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mScroller.forceFinished(true);
                removeCallbacks(mFlingRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    startDrag(y);
                }
                if (mDragging) {
                    int delta = (int) (mLastY - y);
                    if (delta != 0) {
                        scrollContentBy(delta);
                        mLastY -= delta;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        mScroller.fling(0, mContentTop, 0, -velocity, 0, 0, 0, getMaxContentTop());
                        reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
                        postOnAnimation(mFlingRunnable);
                    } else {
                        reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    // In this stub a tap fires the item click straight away on ACTION_UP. The
                    // library's list, like Android's AbsListView, first shows a pressed state and
                    // checks for a long press.
                    View child = findChildAt((int) ev.getX(), (int) ev.getY());
                    if (child != null) {
                        int position = getPositionForView(child);
                        if (position != INVALID_POSITION) {
                            performItemClick(child, position, getItemIdAtPosition(position));
                        }
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                }
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private View findChildAt(int x, int y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScroller.forceFinished(true);
        removeCallbacks(mFlingRunnable);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
