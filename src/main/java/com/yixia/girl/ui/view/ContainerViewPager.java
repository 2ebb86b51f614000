/*
 * ViewPager subclass that adds no behavior and only forwards the two standard constructors.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ContainerViewPager extends ViewPager {

    public ContainerViewPager(Context context) {
        super(context);
    }

    public ContainerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
