package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.ExpandAnimation;
import unnamed.ExpandableItemResetTask;

/**
 * 音乐列表中可展开的条目：点开时下方的操作栏从 0 展开到指定高度，展开动画进行中不响应再次展开
 */
public class ExpandableMusicListViewItemView extends LinearLayout {

    private static final int DURATION = 200;

    /** 正在展开(动画中) */
    private boolean expanding;

    public ExpandableMusicListViewItemView(Context context) {
        super(context);
    }

    public ExpandableMusicListViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 把 content 展开到 height 高 */
    public void expand(View content, int height) {
        if (expanding) {
            return;
        }
        expanding = true;
        content.getLayoutParams().height = 0;
        content.setVisibility(View.VISIBLE);
        ExpandAnimation animation = new ExpandAnimation(this, content, height);
        animation.setDuration(DURATION);
        content.startAnimation(animation);
        postDelayed(new ExpandableItemResetTask(this), DURATION);
    }

    /** 收起 content */
    public void collapse(View content) {
        content.clearAnimation();
        content.setVisibility(View.GONE);
        expanding = false;
    }

    public static void setExpanded(ExpandableMusicListViewItemView view, boolean expanding) {
        view.expanding = expanding;
    }
}
