/*
 * Horizontal tab strip kept in step with a ViewPager. setViewPager hooks a page listener into the
 * pager and builds one tab per page, as text or icon. The tab count, titles and icons come from
 * the optional PagerSlidingTabStripInterface, or otherwise from the pager's adapter. As the pager
 * scrolls, the listener records the page and fraction, scrolls the strip and redraws it. onDraw
 * then paints an underline that slides between the two tabs involved, and the selected page index
 * survives state save and restore.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PagerTabClickListener;
import unnamed.SavedStateCreator;

public class PagerSlidingTabStrip2 extends HorizontalScrollView {

    public interface PagerSlidingTabStripInterface {
        boolean useTabIcons();

        String getTabTitle(int position);

        int getTabIcon(int position);

        void onTabSelected(int position);

        int getTabCount();
    }

    /**
     * Sole child of the scroll view and holder of the tabs; child index i is tab i everywhere in
     * this class.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private PagerSlidingTabStripInterface tabStripInterface;
    private int tabCount;
    /**
     * Tab count above which tabs stop sharing the width and wrap their content instead; 0 means
     * they always share.
     */
    private int shouldExpandSize;
    /**
     * Page index and fraction of the way toward the next page, both written by onPageScrolled and
     * read by onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int selectedTextColor = 0xFF23232B;
    private int textColor = 0xFF666666;

    public PagerSlidingTabStrip2(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the tab container stretch to the strip's full width when the tabs are
        // narrower. setWillNotDraw(false) is needed, or onDraw would not be called and no
        // indicator would show.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Indicator thickness, 2dp converted to pixels for this screen's density.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFFFFD800);
    }

    public static ViewPager getViewPager(PagerSlidingTabStrip2 strip) {
        return strip.pager;
    }

    /**
     * Must be set before setViewPager, because notifyDataSetChanged reads it then to choose where
     * tab count, titles and icons come from.
     */
    public void setPagerSlidingTabStripInterface(PagerSlidingTabStripInterface tabInterface) {
        tabStripInterface = tabInterface;
    }

    public void setPstsShouldExpandSize(int size) {
        shouldExpandSize = size;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This replaces any page change listener the pager had before, so the strip takes over the
        // pager's single listener slot.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from scratch. It needs the pager set, since it falls back to the pager's
     * adapter and reads its current item.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = tabStripInterface != null ? tabStripInterface.getTabCount() : pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            if (tabStripInterface != null && tabStripInterface.useTabIcons()) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(tabStripInterface.getTabIcon(i));
                tab = imageView;
            } else {
                TextView textView = new TextView(getContext());
                CharSequence title = tabStripInterface != null ? tabStripInterface.getTabTitle(i)
                        : pager.getAdapter().getPageTitle(i);
                textView.setText(title);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                tab = textView;
            }
            tab.setFocusable(true);
            tab.setOnClickListener(new PagerTabClickListener(this, i));
            // Example: with shouldExpandSize 4, four tabs get width 0 and weight 1 and so split
            // the width equally. Five tabs instead each wrap their content with 16dp side padding,
            // and the strip scrolls.
            if (shouldExpandSize == 0 || tabCount <= shouldExpandSize) {
                tabsContainer.addView(tab, i, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            } else {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                tab.setPadding(padding, 0, padding, 0);
                tabsContainer.addView(tab, i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
        invalidate();
    }

    /**
     * Colors text tabs by the pager's current item rather than currentPosition, so mid-swipe the
     * old tab stays highlighted until onPageSelected; icon tabs are left as they are.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
            }
        }
    }

    /**
     * Scrolls so the tab's left edge plus offset lands at the strip's left edge. The zero-count
     * guard keeps getChildAt from returning null here.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        // With no swipe in progress, the underline spans exactly the current tab.
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Linear blend toward the next tab. At offset 0.25, with the current tab spanning 100 to
        // 200 and the next 200 to 300, the line runs from 125 to 225. The last tab has no next
        // tab, so it is never blended.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        int height = getHeight();
        // Drawn along the bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The scroll offset is the same fraction of the current tab's width: halfway
                // across a 120-pixel tab scrolls 60 pixels past its left edge.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the swipe settles, snap to the chosen tab's left edge to clear any partial
            // offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Text is restyled before the interface is told, so its callback runs with the new
            // highlight already in place.
            updateTabStyles();
            if (tabStripInterface != null) {
                tabStripInterface.onTabSelected(position);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from onSaveInstanceState below. Only the page
        // index is kept, not the swipe fraction.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Must read in the same order writeToParcel writes: the parent state first, then the page
         * index.
         */
        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }
}
