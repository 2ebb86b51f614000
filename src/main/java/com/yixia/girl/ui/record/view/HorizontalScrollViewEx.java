/*
 * Reports user scrolling: while a listener is set and autoScroll is off, both a scroll change and
 * a scroll offset query call onFling(true). Setting autoScroll to true mutes these reports during
 * programmatic scrolls.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import unnamed.Logger;

public class HorizontalScrollViewEx extends HorizontalScrollView {

    private OnFlingListener flingListener;

    private boolean autoScroll;
    /**
     * Clear this after a programmatic scroll ends, or real user scrolls stay unreported.
     */
    public void setIsAutoScroll(boolean autoScroll){
        this.autoScroll = autoScroll;
    }

    public interface OnFlingListener {
        void onFling(boolean fling);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlingListener (OnFlingListener l) {
        this.flingListener = l ;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (flingListener != null && !autoScroll){
            flingListener.onFling(true);
            Logger.logErrorWithTag("mira","onScrollChanged") ;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        // The framework also queries the offset during scrollbar work, so the listener can fire
        // with no movement; it only ever receives true.
        if (flingListener != null && !autoScroll) {
            flingListener.onFling(true);
            Logger.logErrorWithTag("mira","computeHorizontalScrollOffset") ;
        }
        return super.computeHorizontalScrollOffset();
    }

}
