/*
 * List view, extending LoadMoreListView, that adds a PullRefreshHeader above the rows and ties it
 * to the inherited load-more state. A pull past the header's threshold runs startRefreshing, which
 * marks the list as refreshing and clears the load-end flag so paging can resume. Callers finish
 * with onRefreshComplete, loadMoreComplete or onLoadComplete, which does both. The footer can be
 * removed and is added again the next time the loading view is shown.
 */
package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import unnamed.PullRefreshLoadMoreScrollListener;

public class PullRefreshAndLoadMoreListView extends LoadMoreListView {

    public boolean isRefreshing;

    private boolean footerAdded = true;
    private final PullRefreshHeader refreshHeader;

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new PullRefreshHeader(context);
        // The header runs this on release, so a pull gesture takes the same path as a programmatic
        // startRefreshing.
        refreshHeader.refreshAction = new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        };
        addHeaderView(refreshHeader.view, null, false);
    }

    @Override
    AbsListView.OnScrollListener newScrollListener() {
        return new PullRefreshLoadMoreScrollListener(this);
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        refreshHeader.onRefreshListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMore.setEnabled(enabled);
    }

    @Override
    public void showLoadMoreView() {
        // Adds the footer again only after removeFooter took it out, so it is never added twice.
        if (!footerAdded) {
            addFooterView(loadMore.footer.view, null, false);
            footerAdded = true;
        }
        super.showLoadMoreView();
    }

    public void setLoadMoreFinished() {
        setLoadEnd(true);
    }

    public void loadMoreComplete() {
        loadMore.complete();
    }

    public void onLoadComplete() {
        onRefreshComplete();
        loadMoreComplete();
    }

    public void stopRefresh() {
        onRefreshComplete();
        loadMoreComplete();
    }

    public void removeFooter() {
        if (footerAdded) {
            removeFooterView(loadMore.footer.view);
            footerAdded = false;
        }
    }

    public void startRefreshing() {
        isRefreshing = true;
        setLoadEnd(false);
        refreshHeader.showRefreshing();
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        refreshHeader.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header consumes the event while it is being dragged or released; otherwise normal
        // list scrolling handles it.
        boolean top = PullRefreshHeader.isListAtTop(getFirstVisiblePosition(), getChildAt(0), getListPaddingTop());
        return refreshHeader.onTouchEvent(ev, top) || super.onTouchEvent(ev);
    }
}
