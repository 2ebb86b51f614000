package com.yixia.girl.ui.view.listview;

import android.content.Context;

/**
 * 列表加载更多的状态和底部视图，供 LoadMoreListView、PullRefreshAndLoadMore*ListView、WaterFallListView 共用：
 * loadingMore 为 true 时不再触发加载更多，lastItemVisible 为最后一项已可见，loadEnd 为没有更多数据。
 */
public class LoadMoreState {

    public final LoadMoreFooter footer;
    public boolean loadingMore;
    public boolean lastItemVisible;
    public boolean loadEnd;
    /** 关掉时 loadingMore 一直为 true */
    public boolean enabled = true;

    public LoadMoreState(Context context) {
        footer = new LoadMoreFooter(context);
    }

    /** 没有更多数据时为 true：不再触发加载更多，底部显示"没有更多了" */
    public void setLoadEnd(boolean end) {
        loadEnd = end;
        lastItemVisible = false;
        loadingMore = end || !enabled;
        if (end) {
            footer.showEnd();
        } else {
            footer.hide();
        }
    }

    /** 一页加载完成 */
    public void complete() {
        if (!loadEnd) {
            loadingMore = !enabled;
            footer.hide();
        }
        lastItemVisible = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        loadingMore = !enabled || loadEnd;
        if (!enabled) {
            footer.hide();
        }
    }
}
