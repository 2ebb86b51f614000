package com.yixia.girl.ui.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 悬赏详情页的封面布局：头部浮在标签页列表之上。
 * status 为 0 时是无作品状态（只有头部），为 1 时下面有标签页列表。
 */
public class MyFrameLayout extends FrameLayout {

    private int status;

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        this.status = status;
        requestLayout();
    }
}
