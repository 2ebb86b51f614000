/*
 * A flow layout that lays topic tags left to right and wraps them into rows. setData rebuilds one
 * TextView per TopicInfo, showing the name between '#' marks. Each view carries its topic as its
 * tag for the shared click listener. onMeasure and onLayout run the same wrapping walk, so a
 * change to one must be mirrored in the other. The same 10 dp spacing separates tags within a row
 * and rows from each other.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import unnamed.TopicInfo;

public class SearchingView extends ViewGroup {

    private int spacing;

    public SearchingView(Context context) {
        super(context);
        init();
    }

    public SearchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 10 dp in pixels, for example 20 at density 2.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    public void setData(Context context, List<TopicInfo> topics, View.OnClickListener listener) {
        // Old tags are removed first, so passing null clears the view.
        removeAllViews();
        if (topics == null) {
            return;
        }
        int paddingH = spacing;
        // Vertical padding is half the horizontal one: 20 and 10 px at density 2.
        int paddingV = spacing / 2;
        for (TopicInfo topic : topics) {
            TextView tagView = new TextView(context);
            tagView.setText("#" + topic.topicName + "#");
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tagView.setTextColor(0xFF666666);
            tagView.setBackgroundColor(0xFFF2F2F2);
            tagView.setGravity(Gravity.CENTER);
            tagView.setSingleLine(true);
            tagView.setPadding(paddingH, paddingV, paddingH, paddingV);
            // The listener gets back the TopicInfo through getTag on the clicked view.
            tagView.setTag(topic);
            tagView.setOnClickListener(listener);
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec size as the width whatever the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag may be at most the content width, with unlimited height.
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wraps when the tag would pass the right edge, but never on the first tag of a row,
            // so an oversized tag takes a row alone. Example: width 300, no padding, spacing 20,
            // tags 120, 120, 100: x goes 0 to 140 to 280, and 280+100 > 300 starts row two.
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Bottom of the last row plus padding; with no tags this is just top plus bottom padding.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is this view's own width, matching the width used in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
