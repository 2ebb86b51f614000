/*
 * Stacks an optional header directly above a required item view, both at the full width, so the
 * row's height is the sum of the two. update swaps a child only when a different view object is
 * passed, and it detaches the new view from any other parent first.
 */
package com.yixia.girl.ui.widget.stickylistheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class WrapperView extends ViewGroup {

    View item;
    View header;

    public WrapperView(Context context) {
        super(context);
    }

    public View getItem() {
        return item;
    }

    /**
     * Item is assumed non-null here and in measuring and layout. A null header removes any old
     * header.
     */
    void update(View item, View header) {
        if (this.item != item) {
            if (this.item != null) {
                removeView(this.item);
            }
            this.item = item;
            // A view can have only one parent, so it is taken from its old one before being added.
            if (item.getParent() instanceof ViewGroup && item.getParent() != this) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            addView(item);
        }
        if (this.header != header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (header != null) {
                if (header.getParent() instanceof ViewGroup && header.getParent() != this) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                addView(header);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        if (header != null) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A positive fixed height is measured exactly. Any other height gets its natural size.
            int headerHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(childWidthSpec, headerHeightSpec);
            height += header.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        int itemHeightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        item.measure(childWidthSpec, itemHeightSpec);
        height += item.getMeasuredHeight();
        // For example, a 40-pixel header and a 100-pixel item give a row 140 pixels tall.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int top = 0;
        if (header != null) {
            header.layout(0, 0, width, header.getMeasuredHeight());
            top = header.getMeasuredHeight();
        }
        item.layout(0, top, width, top + item.getMeasuredHeight());
    }
}
