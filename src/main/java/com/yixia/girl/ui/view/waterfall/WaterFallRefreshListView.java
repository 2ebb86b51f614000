/*
 * MultiColumnListView with a PullRefreshHeader added as a header view. It installs its scroll
 * listener through the overridable newScrollListener, so subclasses can substitute their own. It
 * stores callers' listeners and an at-top flag for that listener class to reach through static
 * accessors. finishRefresh collapses the header.
 */
package com.yixia.girl.ui.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.girl.ui.view.listview.PullRefreshHeader;
import com.yixia.girl.ui.view.listview.PullToRefreshListView;

import unnamed.WaterFallRefreshScrollListener;

public class WaterFallRefreshListView extends MultiColumnListView {

    public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
    }

    public interface OnDirectionListener {
        void onScrollUp();

        void onScrollDown();
    }

    private PLA_AbsListView.OnScrollListener onScrollListener;
    private boolean atTop = true;
    final PullRefreshHeader refreshHeader;

    public WaterFallRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new PullRefreshHeader(context);
        addHeaderView(refreshHeader.view);
        // Calls the overridable factory from the constructor, so a subclass override runs before
        // that subclass's own fields are set.
        super.setOnScrollListener(newScrollListener());
    }

    PLA_AbsListView.OnScrollListener newScrollListener() {
        return new WaterFallRefreshScrollListener(this);
    }

    public static PLA_AbsListView.OnScrollListener getOnScrollListener(WaterFallRefreshListView listView) {
        return listView.onScrollListener;
    }

    public static void setAtTop(WaterFallRefreshListView listView, boolean atTop) {
        listView.atTop = atTop;
    }

    @Override
    public void setOnScrollListener(PLA_AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshHeader.onRefreshListener = listener;
    }

    public void finishRefresh() {
        refreshHeader.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header opens only while the flag says the list is at the top and mContentTop from
        // the multi-column base is zero or less.
        return refreshHeader.onTouchEvent(ev, atTop && mContentTop <= 0) || super.onTouchEvent(ev);
    }
}
