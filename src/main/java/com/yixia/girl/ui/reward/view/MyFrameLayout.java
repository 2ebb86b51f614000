/*
 * FrameLayout that stores an integer status and requests a new layout pass each time the status is
 * set.
 */
package com.yixia.girl.ui.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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
