/*
 * Forwards every scroll position change to an optional listener, passing the new and old offsets
 * unchanged.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewVideoPart extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener scrollListener;

    public HorizontalScrollViewVideoPart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScrollViewVideoPart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener (OnScrollListener l){
        this.scrollListener = l ;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the view has already updated its scroll state when the listener is
        // called; with no listener, nothing is sent.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l,t,oldl,oldt);
        }
    }

}
