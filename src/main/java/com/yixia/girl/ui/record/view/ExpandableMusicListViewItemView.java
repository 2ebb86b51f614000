package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 音乐列表中可展开的条目，expanding 为展开动画进行中
 */
public class ExpandableMusicListViewItemView extends LinearLayout {

    /** 正在展开(动画中) */
    private boolean expanding;

    public ExpandableMusicListViewItemView(Context context) {
        super(context);
    }

    public ExpandableMusicListViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setExpanded(ExpandableMusicListViewItemView view, boolean expanding) {
        view.expanding = expanding;
    }
}
