package com.yixia.girl.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 放在个人页/悬赏详情页里承载各个标签页（Fragment）的 ViewPager。
 */
public class ContainerViewPager extends ViewPager {

    public ContainerViewPager(Context context) {
        super(context);
    }

    public ContainerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
