/*
 * ViewPager whose touch handling catches IllegalArgumentException from the base class, prints it,
 * and returns false, so a bad event is dropped instead of crashing the app.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TryViewPager extends ViewPager {

    public TryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays false when the base call throws, so the event is reported as not consumed.
        boolean value = false;
        try {
            value = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean value = false;
        try {
            value = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return value;
    }

}
