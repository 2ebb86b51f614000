/*
 * Shows an adapter's first items as a stack of cards that the user drags and flings sideways. A
 * data change, a new adapter or a finished fling sets dataChanged and requests layout. onLayout
 * then rebuilds up to four children so that adapter position 0 ends up on top as activeCard, and
 * places every child. onInterceptTouchEvent claims a gesture once it passes the touch slop, and
 * onTouchEvent moves and tilts the top card. On release the card snaps back or flies off, and the
 * listener is told to drop the first item and which way it went.
 */
package com.yixia.girl.ui.widget.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * Callbacks from the stack. When a fling animation ends, removeFirstItem runs before onSuccess
     * (right) or onFailure (left). onScrolled reports drag progress in -1..1 and distance in
     * pixels. onAdapterLow follows each layout pass while fewer than six items remain.
     */
    public interface FlingListener {
        void removeFirstItem();

        void onSuccess(Object dataObject);

        void onFailure(Object dataObject);

        void onAdapterLow(int itemsInAdapter);

        void onScrolled(float progress, float distance);
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int itemPosition, Object dataObject);
    }

    private static final int MAX_VISIBLE = 4;
    /**
     * Each layout pass with an adapter count below this calls onAdapterLow, so any count from 0 to
     * 5 triggers it every time.
     */
    private static final int MIN_ADAPTER_STACK = 6;

    private Adapter adapter;
    private FlingListener flingListener;
    private OnItemClickListener onItemClickListener;
    /**
     * The card the touch handlers move. It is null when nothing is shown and while a fling
     * animation runs, so input is ignored then.
     */
    private View activeCard;
    /**
     * Set while onLayout adds and places children, so their layout requests do not schedule yet
     * another pass.
     */
    private boolean inLayout;
    /**
     * onLayout discards and rebuilds the children from the adapter only when this is set.
     */
    private boolean dataChanged;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float cardX;
    private float cardY;
    /**
     * Set once movement passes the slop on either axis. On release it decides between a tap and a
     * snap-back or fling.
     */
    private boolean dragging;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(FlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter triggers
     * rebuilds. A rebuild is forced even when the new adapter is null.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return activeCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Ignored while inLayout is set, because adding children inside onLayout would otherwise
     * request another layout.
     */
    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        inLayout = true;
        int count = adapter.getCount();
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
            int visible = Math.min(count, MAX_VISIBLE);
            // Positions are added from the deepest upward, so position 0 is added last and drawn
            // on top. With 10 items, positions 3, 2, 1, 0 are added. No convert view is passed, so
            // each rebuild gets new views.
            for (int i = visible - 1; i >= 0; i--) {
                View child = adapter.getView(i, null, this);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                addViewInLayout(child, -1, cardParams(child), true);
            }
            activeCard = visible > 0 ? getChildAt(getChildCount() - 1) : null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            layoutCard(getChildAt(i));
        }
        inLayout = false;
        // Uses the whole adapter count, not the number shown, and fires on every pass while the
        // count stays low.
        if (flingListener != null && count < MIN_ADAPTER_STACK) {
            flingListener.onAdapterLow(count);
        }
    }

    /**
     * Keeps FrameLayout params so margins and gravity carry over. Any other params become
     * match-parent on both axes.
     */
    private static FrameLayout.LayoutParams cardParams(View child) {
        return child.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) child.getLayoutParams()
                : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Measures the card into the space left after padding and margins. WRAP_CONTENT gives an upper
     * bound and any other size is measured exactly. The card is then placed at the top-left of
     * that space.
     */
    private void layoutCard(View child) {
        FrameLayout.LayoutParams lp = cardParams(child);
        int width = getWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
        int height = getHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
        int widthSpec = MeasureSpec.makeMeasureSpec(width, lp.width == LayoutParams.WRAP_CONTENT
                ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.WRAP_CONTENT
                ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
        int childLeft = getPaddingLeft() + lp.leftMargin;
        int childTop = getPaddingTop() + lp.topMargin;
        // Only horizontal centering is honoured, after start/end is resolved against the layout
        // direction. For example, width 1080 and a card measured 900 wide give left 90. Vertical
        // gravity is ignored.
        int horizontal = Gravity.getAbsoluteGravity(lp.gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            childLeft = (getWidth() - child.getMeasuredWidth()) / 2;
        }
        child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
    }

    /**
     * Records where each gesture starts and steals it from the card's children only after it
     * passes the slop, so taps still reach those children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (activeCard == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                cardX = activeCard.getX();
                cardY = activeCard.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (activeCard == null) {
            return false;
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                cardX = activeCard.getX();
                cardY = activeCard.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    return true;
                }
                dragging = true;
                activeCard.setX(cardX + dx);
                activeCard.setY(cardY + dy);
                // Tilt grows with the horizontal offset, reaching 15 degrees at one full view
                // width. With width 1000 and dx 200, the card turns 3 degrees.
                activeCard.setRotation(15.0F * dx / getWidth());
                if (flingListener != null) {
                    // Progress is dx divided by half the width, clamped to -1..1. With width 1000,
                    // dx 250 gives 0.5 and dx 600 gives 1. Distance is the straight-line length of
                    // the drag.
                    flingListener.onScrolled(Math.max(-1.0F, Math.min(1.0F, dx / (getWidth() / 2.0F))),
                            (float) Math.sqrt(dx * dx + dy * dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // Only a lift counts as a click, not a cancel. The point is shifted into the
                    // card's frame so the deepest child under the finger is reported, always with
                    // position 0 and item 0.
                    if (ev.getAction() == MotionEvent.ACTION_UP && onItemClickListener != null) {
                        onItemClickListener.onItemClicked(tappedChild(activeCard, ev.getX() - activeCard.getX(),
                                ev.getY() - activeCard.getY()), 0, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > getWidth() / 4.0F) {
                    // A drag counts as a fling once the horizontal offset passes a quarter of the
                    // width, for example 250 pixels at width 1000. The sign of dx picks the
                    // direction.
                    flingOut(dx > 0);
                } else {
                    activeCard.animate().x(cardX).y(cardY).rotation(0).setDuration(200).start();
                    if (flingListener != null) {
                        flingListener.onScrolled(0, 0);
                    }
                }
                dragging = false;
                return true;
        }
        return false;
    }

    /**
     * Hit test. Walks a group's children from last to first and shifts the point by the group's
     * scroll and the child's position. It recurses into the first visible child that contains the
     * point, and returns the view itself when no child does.
     */
    private static View tappedChild(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getX();
                float childY = y + group.getScrollY() - child.getY();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0
                        && childX < child.getWidth() && childY < child.getHeight()) {
                    return tappedChild(child, childX, childY);
                }
            }
        }
        return view;
    }

    /**
     * activeCard is cleared and item 0 captured before animating. Touches are then ignored while
     * the card flies, and the callbacks get the swiped item even after removeFirstItem.
     */
    private void flingOut(final boolean right) {
        final View card = activeCard;
        final Object dataObject = adapter.getItem(0);
        activeCard = null;
        // A right fling goes to 1.5 container widths and a left one to minus 1.5 card widths.
        float targetX = right ? getWidth() * 1.5F : -card.getWidth() * 1.5F;
        card.animate().x(targetX).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (flingListener != null) {
                    flingListener.removeFirstItem();
                    if (right) {
                        flingListener.onSuccess(dataObject);
                    } else {
                        flingListener.onFailure(dataObject);
                    }
                }
                dataChanged = true;
                requestLayout();
            }
        }).start();
    }

    /**
     * Views inflated with this view as parent get FrameLayout params, which cardParams keeps, so
     * layoutCard applies their margins and gravity.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }
}
