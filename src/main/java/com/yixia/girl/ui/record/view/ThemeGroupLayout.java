/*
 * Linear layout that also acts as a broadcast hub: each child added through the two overridden
 * addView forms is registered with one shared Observable, and removeAllViews drops all of them.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

import unnamed.ThemeObservable;

public class ThemeGroupLayout extends LinearLayout {

    public Observable themeObservable = new ThemeObservable(this);

    public ThemeGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeGroupLayout(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // The cast requires each child to implement Observer; any other view throws
        // ClassCastException after it has already been added.
        themeObservable.addObserver((Observer) child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        themeObservable.addObserver((Observer) child);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        themeObservable.deleteObservers();
    }
}
