/*
 * A RadioGroup of tabs that paints an indicator bar under the child at position and slides it
 * toward the next child as positionOffset goes from 0 to 1. setViewPager installs the listener
 * from createPagerListener on the pager and syncs position to the pager's current page. The static
 * accessors expose the caller-supplied pageListener and let outside code update position and
 * offset. Tab selection can check the radio button, move the bar, switch the pager page and center
 * the tab in a parent HorizontalScrollView.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import unnamed.PagerTabNavListener;

public class PagerTabNestRadioGroup extends RadioGroup {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private int position;
    private float positionOffset;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;
    private int lineWidth;
    private int lineBottomPadding;
    private int tabsCount;

    public PagerTabNestRadioGroup(Context context) {
        super(context);
        init(context);
    }

    public PagerTabNestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        // Default bar thickness of 2 dp.
        lineHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(0xFFFFD800);
    }

    public static ViewPager.OnPageChangeListener getPageListener(PagerTabNestRadioGroup group) {
        return group.pageListener;
    }

    public static void setPosition(PagerTabNestRadioGroup group, int position) {
        group.position = position;
    }

    public static void setPositionOffset(PagerTabNestRadioGroup group, float positionOffset) {
        group.positionOffset = positionOffset;
    }

    /**
     * Replaces whatever page listener the pager had. A null pager only clears the field and leaves
     * the bar where it was.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager != null) {
            pager.setOnPageChangeListener(createPagerListener());
            position = pager.getCurrentItem();
            positionOffset = 0;
            invalidate();
        }
    }

    /**
     * Overridable factory for the listener put on the pager.
     */
    protected ViewPager.OnPageChangeListener createPagerListener() {
        return new PagerTabNavListener(this);
    }

    /**
     * Only stores the listener; the group itself never calls it, and getPageListener is how it is
     * reached.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineHeight(int height) {
        lineHeight = height;
        invalidate();
    }

    /**
     * 0, the default, means the bar spans the full tab width (see dispatchDraw).
     */
    public void setLineWidth(int width) {
        lineWidth = width;
        invalidate();
    }

    public void setPaddingBottom(int padding) {
        lineBottomPadding = padding;
        invalidate();
    }

    public void setLinePosition(int index) {
        position = index;
        positionOffset = 0;
        invalidate();
    }

    public void setTabsCount(int count) {
        tabsCount = count;
        invalidate();
    }

    /**
     * Uses the first child's width once it has been laid out. Otherwise it divides the group width
     * by tabsCount, or by the child count when tabsCount is 0. Example: width 720, four children
     * not yet laid out, gives 180. Returns 0 when nothing is known.
     */
    public int getItemWidth() {
        if (getChildCount() > 0 && getChildAt(0).getWidth() > 0) {
            return getChildAt(0).getWidth();
        }
        int count = tabsCount > 0 ? tabsCount : getChildCount();
        return count > 0 ? getWidth() / count : 0;
    }

    /**
     * Checks the child only if it is a RadioButton, then moves the bar; the pager is left alone.
     */
    public void checkIndex(int index) {
        View child = getChildAt(index);
        if (child instanceof RadioButton) {
            ((RadioButton) child).setChecked(true);
        }
        setLinePosition(index);
    }

    /**
     * Skips setCurrentItem when the pager already shows index, avoiding a redundant page change.
     */
    public void selectTab(int index) {
        checkIndex(index);
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Moves only the bar, without checking a button or touching the pager.
     */
    public void setCurrentTab(int index) {
        setLinePosition(index);
    }

    public void scrollToTab(int index) {
        View child = getChildAt(index);
        ViewParent parent = getParent();
        if (child != null && parent instanceof HorizontalScrollView) {
            HorizontalScrollView scrollView = (HorizontalScrollView) parent;
            // Scrolls so the tab is centered. Example: child left 400, width 100, scroll view
            // width 300, gives 400 - 100 = 300. Negative results are clamped to 0.
            int scrollX = child.getLeft() - (scrollView.getWidth() - child.getWidth()) / 2;
            scrollView.smoothScrollTo(Math.max(0, scrollX), 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the bar is painted over them.
        super.dispatchDraw(canvas);
        View current = getChildAt(position);
        // An out-of-range position or a height of 0 or less draws nothing.
        if (current == null || lineHeight <= 0) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = getChildAt(position + 1);
        // Interpolates both edges toward the next tab. With current 0..100, next 100..200 and
        // offset 0.5, the bar spans 50..150. On the last tab next is null and the bar stays put.
        if (positionOffset > 0 && next != null) {
            left = left + (next.getLeft() - left) * positionOffset;
            right = right + (next.getRight() - right) * positionOffset;
        }
        // Narrows the bar to lineWidth around its center, only when it is narrower than the tab
        // span. For example, 50..150 with width 40 becomes 80..120.
        if (lineWidth > 0 && lineWidth < right - left) {
            float center = (left + right) / 2;
            left = center - lineWidth / 2f;
            right = center + lineWidth / 2f;
        }
        // The bar's bottom edge sits lineBottomPadding above the group's bottom.
        float bottom = getHeight() - lineBottomPadding;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, linePaint);
    }
}
