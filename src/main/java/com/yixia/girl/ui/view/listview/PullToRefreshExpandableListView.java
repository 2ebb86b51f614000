package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.PullToRefreshExpandableScrollListener;

/**
 * 可展开的下拉刷新列表，行为同 PullToRefreshListView。
 */
public class PullToRefreshExpandableListView extends ExpandableListView {

    private PullToRefreshListView.OnRefreshListener onRefreshListener;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean atTop = true;
    private PullRefreshHeader refreshHeader;

    public PullToRefreshExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshHeader = new PullRefreshHeader(context, new Runnable() {
            @Override
            public void run() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        addHeaderView(refreshHeader.view, null, false);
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

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshHeader.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean top = atTop && PullRefreshHeader.isListAtTop(getFirstVisiblePosition(), getChildAt(0), getListPaddingTop());
        if (refreshHeader.onTouchEvent(ev, top)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
