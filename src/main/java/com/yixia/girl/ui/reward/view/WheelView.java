/*
 * Vertical picker wheel built on a ScrollView: the strings become equal-height TextView rows in
 * one inner LinearLayout, padded with blank rows at both ends so the first and last real items can
 * sit in the centre slot. Scrolling recolours the row nearest that slot, lifting a finger posts
 * scrollerTask after checkDelay, and setSeletion posts a scroll runnable. selectedIndex counts
 * padded rows, and notifySelected converts it back to a list index for the listener.
 */
package com.yixia.girl.ui.reward.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DividerDrawable;
import unnamed.WheelScrollToRunnable;
import unnamed.WheelSnapRunnable;

public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout views;
    private List<String> items;
    /**
     * Number of blank rows added at each end and of rows shown above and below the centre slot.
     */
    public int offset = 1;
    private int displayItemCount;
    /**
     * Index into the padded items list, so the default 1 is the first real item when offset is 1.
     */
    public int selectedIndex = 1;
    public int initialY;
    public Runnable scrollerTask;
    public long checkDelay = 50;
    /**
     * Height of one row in pixels, taken from the first row created; 0 means not yet measured.
     */
    public int itemHeight = 0;
    private int[] selectedAreaBorder;
    public Paint paint;
    public int viewWidth;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        scrollerTask = new WheelSnapRunnable(this);
    }

    public void setItems(List<String> list) {
        // Copies the list, then adds offset blanks at each end: with offset 1, [a, b] becomes ["",
        // a, b, ""].
        items = new ArrayList<String>(list);
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        initData();
    }

    private void initData() {
        // Must be set before createView runs, since the first row uses it to size the wheel:
        // offset 1 gives 3 visible rows.
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // Colours rows for scroll position 0, which highlights the row at index offset.
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dip2px(15);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured; every later row is assumed to have the same height.
        if (itemHeight == 0) {
            // Zero specs mean unspecified sizes, so the row reports its natural height.
            tv.measure(0, 0);
            itemHeight = tv.getMeasuredHeight();
            // The inner layout, and this view when it already has layout params, are sized to
            // exactly displayItemCount rows, e.g. 3 rows of 60 px give 180 px.
            views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
            if (getLayoutParams() != null) {
                getLayoutParams().height = itemHeight * displayItemCount;
                setLayoutParams(getLayoutParams());
            }
        }
        return tv;
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Rounds the scroll position to the nearest row: with itemHeight 100 and offset 1, y 140
        // highlights child 2 and y 160 highlights child 3.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        int divided = y / itemHeight;
        if (remainder != 0 && remainder > itemHeight / 2) {
            position = divided + offset + 1;
        }
        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            if (itemView == null) {
                return;
            }
            // Only the child whose index equals position gets the dark colour; all others get the
            // light one.
            itemView.setTextColor(position == i ? 0xFF23232B : 0xFFBBBBBB);
        }
    }

    public static int[] getSelectedAreaBorder(WheelView view) {
        // Computed once and cached; with itemHeight 100 and offset 1 the border is 100 and 200.
        if (view.selectedAreaBorder == null) {
            view.selectedAreaBorder = new int[2];
            view.selectedAreaBorder[0] = view.itemHeight * view.offset;
            view.selectedAreaBorder[1] = view.itemHeight * (view.offset + 1);
        }
        return view.selectedAreaBorder;
    }

    public static void notifySelected(WheelView view) {
        // Skips the callback when there is no listener or item list, or when selectedIndex lies
        // outside the padded list.
        if (view.onWheelViewListener != null && view.items != null
                && view.selectedIndex >= 0 && view.selectedIndex < view.items.size()) {
            // Reports selectedIndex minus offset, so with offset 1 padded index 1 arrives as 0
            // together with the string at padded index 1.
            view.onWheelViewListener.onSelected(view.selectedIndex - view.offset, view.items.get(view.selectedIndex));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth and paint are stored in public fields before the background drawable is built
        // from this view.
        viewWidth = w;
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xFFDDDDDD);
            paint.setStrokeWidth(dip2px(1));
        }
        setBackgroundDrawable(new DividerDrawable(this));
    }

    public void setSeletion(int position) {
        // Stored in padded terms; the scroll itself is posted to run later on the view's message
        // queue.
        selectedIndex = position + offset;
        post(new WheelScrollToRunnable(this, position));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    public void fling(int velocityY) {
        // Passes a third of the fling velocity, so the wheel coasts a shorter distance.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Records the scroll position at finger lift and runs scrollerTask after checkDelay
            // milliseconds, 50 by default.
            initialY = getScrollY();
            postDelayed(scrollerTask, checkDelay);
        }
        return super.onTouchEvent(ev);
    }

    private int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5, i.e. 23.
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
