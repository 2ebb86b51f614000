package com.yixia.girl.ui.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.girl.ui.view.listview.PullRefreshHeader;

import unnamed.WaterFallRefreshScrollListener;

/**
 * 只有下拉刷新的瀑布流列表（在 PLA MultiColumnListView 上）。
 */
public class WaterFallRefreshListView extends MultiColumnListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 手指向下滑（回看上面）时 onScrollUp，向上滑（往下看）时 onScrollDown */
    public interface OnDirectionListener {
        void onScrollUp();

        void onScrollDown();
    }

    private OnRefreshListener onRefreshListener;
    private PLA_AbsListView.OnScrollListener onScrollListener;
    private boolean atTop = true;
    private PullRefreshHeader refreshHeader;

    public WaterFallRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public WaterFallRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterFallRefreshListView(Context context, AttributeSet attrs, int defStyle) {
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
        addHeaderView(refreshHeader.view);
        super.setOnScrollListener(new WaterFallRefreshScrollListener(this));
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
        onRefreshListener = listener;
    }

    public void finishRefresh() {
        refreshHeader.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshHeader.onTouchEvent(ev, atTop && mContentTop <= 0)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
