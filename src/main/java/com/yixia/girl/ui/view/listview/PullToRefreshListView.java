/*
 * Plain ListView with a PullRefreshHeader as a non-selectable first header. Touch events feed the
 * header, and the internal PullToRefreshScrollListener, installed in place of callers' listeners,
 * can set the at-top flag through setAtTop. Callers call onRefreshComplete to collapse the header.
 */
package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.PullToRefreshScrollListener;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private AbsListView.OnScrollListener onScrollListener;
    private boolean atTop = true;
    private final PullRefreshHeader refreshHeader;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new PullRefreshHeader(context);
        addHeaderView(refreshHeader.view, null, false);
        super.setOnScrollListener(new PullToRefreshScrollListener(this));
    }

    public static AbsListView.OnScrollListener getOnScrollListener(PullToRefreshListView listView) {
        return listView.onScrollListener;
    }

    public static void setAtTop(PullToRefreshListView listView, boolean atTop) {
        listView.atTop = atTop;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshHeader.onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshHeader.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both the scroll listener's flag and the first row's position must show the list at the
        // top before a drag can open the header.
        boolean top = atTop && PullRefreshHeader.isListAtTop(getFirstVisiblePosition(), getChildAt(0), getListPaddingTop());
        return refreshHeader.onTouchEvent(ev, top) || super.onTouchEvent(ev);
    }
}
