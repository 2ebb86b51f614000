package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.PullToRefreshExpandableScrollListener;

/**
 * 可展开列表：PullToRefreshExpandableScrollListener 把滚动转给 setOnScrollListener 设的监听，并记下是否滚到顶部。
 * (没有地方设置刷新监听，下拉刷新头不装)
 */
public class PullToRefreshExpandableListView extends ExpandableListView {

    private AbsListView.OnScrollListener onScrollListener;
    private boolean atTop = true;

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new PullToRefreshExpandableScrollListener(this));
    }

    public static AbsListView.OnScrollListener getOnScrollListener(PullToRefreshExpandableListView listView) {
        return listView.onScrollListener;
    }

    public static void setAtTop(PullToRefreshExpandableListView listView, boolean atTop) {
        listView.atTop = atTop;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }
}
