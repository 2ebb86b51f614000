package com.yixia.girl.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import unnamed.PagerTabCaptionListener;

public class PagerTabNestRadioGroupCaption extends PagerTabNestRadioGroup {

    public PagerTabNestRadioGroupCaption(Context context) {
        super(context);
    }

    public PagerTabNestRadioGroupCaption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager.OnPageChangeListener createPagerListener() {
        return new PagerTabCaptionListener(this);
    }
}
