package com.yixia.girl.ui.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.view.listview.LoadMoreListView;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.girl.ui.view.listview.PullToRefreshListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.LoadMoreListener;
import unnamed.Logger;
import unnamed.PullLoadMoreRefreshListener;
import unnamed.PullRefreshListener;
import unnamed.PullRefreshOnlyListener;
import unnamed.StringUtils;

/**
 * 分页列表Fragment(下拉刷新、上拉加载更多)
 * <p>
 * 子类在后台线程实现loadData(page, pageSize)，结果在UI线程交给onDataLoaded(List, String)：
 * 第1页替换列表，后续页追加；返回数量少于pageSize时认为没有更多数据。
 */
public abstract class FragmentPagePull<T> extends FragmentListBase<T> implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /** 每页数量 */
    public int pageSize = 20;
    /** 下一次要加载的页码(从1开始) */
    public int currentPage = 1;

    /** 数据 */
    public List<T> dataList = new ArrayList<T>();

    public ListView listView;
    public View loadingView;
    public TextView emptyView;

    public TextView titleRight;

    public volatile boolean isLoading;
    public boolean refreshing;
    public boolean loadingMore;
    public boolean noMoreData;
    public boolean firstLoad = true;
    public boolean emptyFlag;
    public boolean emptyShown;
    public boolean preLoaded;
    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;
    public boolean pageActive;

    public String token;

    protected BaseAdapter adapter;

    public static boolean isAvailable(FragmentPagePull pull) {
        return pull != null && pull.isAttached();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        token = VideoApplication.getToken();
        View list = view.findViewById(android.R.id.list);
        if (list instanceof ListView) {
            listView = (ListView) list;
        }
        loadingView = view.findViewById(R.id.loading);
        View nodata = view.findViewById(R.id.nodata);
        if (nodata instanceof TextView) {
            emptyView = (TextView) nodata;
        }
        View right = view.findViewById(R.id.titleRightTextView);
        if (!(right instanceof TextView)) {
            right = view.findViewById(R.id.titleRight);
        }
        if (right instanceof TextView) {
            titleRight = (TextView) right;
        }
        if (listView != null) {
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            if (listView instanceof PullRefreshAndLoadMoreListView) {
                PullRefreshAndLoadMoreListView pullList = (PullRefreshAndLoadMoreListView) listView;
                pullList.setOnRefreshListener(new PullRefreshListener(this));
                pullList.setOnLoadMoreListener(new PullLoadMoreRefreshListener(this));
                pullList.setOnScrollListener(this);
            } else if (listView instanceof LoadMoreListView) {
                LoadMoreListView loadMoreList = (LoadMoreListView) listView;
                loadMoreList.setOnLoadMoreListener(new LoadMoreListener(this));
                loadMoreList.setOnScrollListener(this);
            } else if (listView instanceof PullToRefreshListView) {
                PullToRefreshListView pullList = (PullToRefreshListView) listView;
                if (isPullEnabled()) {
                    pullList.setOnRefreshListener(new PullRefreshListener(this));
                } else {
                    pullList.setOnRefreshListener(new PullRefreshOnlyListener(this));
                }
                pullList.setOnScrollListener(this);
            } else {
                listView.setOnScrollListener(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        isLoading = false;
        super.onDestroyView();
    }

    // ---------------- 适配器 ----------------

    @Override
    protected List<T> listItems() {
        return dataList;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 清空列表(不加载) */
    public void resetList() {
        currentPage = 1;
        noMoreData = false;
        clearData();
        notifyDataSetChanged();
    }

    protected void addData(Collection<? extends T> list) {
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        dataList.addAll(list);
    }

    protected void clearData() {
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        dataList.clear();
    }

    // ---------------- 点击 ----------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(parent, view, position - listView.getHeaderViewsCount(), id);
    }

    /** 列表项点击(子类覆盖) */
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // ---------------- 滚动 ----------------

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 普通ListView没有自己的加载更多：最后一项可见时加载下一页
        if (view.getClass() == ListView.class && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMoreIfNeeded();
        }
    }

    // ---------------- 可覆盖的开关 ----------------

    /** 是否可下拉刷新 */
    protected boolean isPullEnabled() {
        return pullRefreshEnabled;
    }

    /** 是否可加载更多 */
    protected boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /** 只有一页数据 */
    protected boolean isSinglePage() {
        return false;
    }

    public boolean isAttached() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isFragmentReady() {
        return isAttached() && getView() != null;
    }

    public boolean isPageVisible() {
        return isAttached() && getUserVisibleHint() && isResumed();
    }

    // ---------------- 加载 ----------------

    /** 后台线程加载第page页(子类实现) */
    protected abstract List<T> loadData(int page, int pageSize) throws Exception;

    /** 加载前(UI线程) */
    protected void onPreLoad() {
        isLoading = true;
        if (currentPage == 1 && !refreshing && (dataList == null || dataList.isEmpty())) {
            showEmptyState();
        }
    }

    /** 下拉刷新前 */
    protected void onPrepareRefresh() {
    }

    /** 加载条件检查 */
    protected void checkAvailable() {
    }

    private void startPageLoad() {
        if (!isAttached()) {
            return;
        }
        checkAvailable();
        loadOver = false;
        onPreLoad();
        startLoad(new PageLoadTask(currentPage));
    }

    /** 重新加载第1页(显示加载中) */
    public void refresh() {
        currentPage = 1;
        noMoreData = false;
        startPageLoad();
    }

    /** 下拉刷新：重新加载第1页 */
    public void reload() {
        onPrepareRefresh();
        onRefresh();
        refresh();
    }

    protected void onRefresh() {
    }

    /** 只在还没有数据时加载 */
    public void loadDataOnce() {
        if (firstLoad && !isLoading) {
            refresh();
        }
    }

    /** 加载下一页 */
    public void loadMoreIfNeeded() {
        if (isLoading || noMoreData || isSinglePage() || !isLoadMoreEnabled()) {
            return;
        }
        loadingMore = true;
        refreshing = false;
        startPageLoad();
    }

    // ---------------- 结果(UI线程) ----------------

    /**
     * 数据加载完成(UI线程)：第1页替换，后续页追加，少于pageSize条为没有更多
     */
    protected void onDataLoaded(List<T> result, String error) {
        boolean firstPage = currentPage == 1;
        if (result != null) {
            if (firstPage) {
                clearData();
            }
            addData(result);
            if (!result.isEmpty()) {
                currentPage++;
            }
        }
        if (StringUtils.isEmpty(error) && (result == null || result.size() < pageSize || isSinglePage())) {
            noMoreData = true;
        }
        isLoading = false;
        loadOver = true;
        loadingMore = false;
        firstLoad = false;
        notifyDataSetChanged();
        if (getCount() > 0) {
            showList();
        } else {
            showEmpty();
            if (!StringUtils.isEmpty(error) && emptyView != null) {
                emptyView.setText(error);
            }
        }
        if (refreshing) {
            refreshing = false;
            onRefreshComplete();
        }
        onLoadComplete();
    }

    /** 本次加载全部结束 */
    protected void onLoadComplete() {
        if (listView instanceof PullRefreshAndLoadMoreListView) {
            PullRefreshAndLoadMoreListView pullList = (PullRefreshAndLoadMoreListView) listView;
            pullList.onRefreshComplete();
            pullList.setLoadEnd(noMoreData);
        } else if (listView instanceof LoadMoreListView) {
            ((LoadMoreListView) listView).setLoadEnd(noMoreData);
        } else if (listView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) listView).onRefreshComplete();
        }
    }

    /** 下拉刷新结束 */
    protected void onRefreshComplete() {
    }

    // ---------------- 界面状态 ----------------

    /** 加载中 */
    protected void showEmptyState() {
        emptyShown = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        showEmptyState();
        refresh();
    }

    protected void showList() {
        emptyShown = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    protected void showEmpty() {
        emptyShown = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // ---------------- 其它 ----------------

    public Context getHostActivity() {
        return getActivity();
    }

    public void startIntent(Intent intent) {
        if (getActivity() != null) {
            startActivity(intent);
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    class PageLoadTask extends AsyncTask<Void, Void, List<T>> {
        private final int loadPage;
        private String error;

        PageLoadTask(int loadPage) {
            this.loadPage = loadPage;
        }

        @Override
        protected List<T> doInBackground(Void... params) {
            try {
                return loadData(loadPage, pageSize);
            } catch (Exception e) {
                Logger.logError(e);
                error = e.getMessage();
                if (StringUtils.isEmpty(error)) {
                    error = "加载失败";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<T> result) {
            if (loadTask == this) {
                loadTask = null;
            }
            if (!isAttached()) {
                isLoading = false;
                return;
            }
            onDataLoaded(result, error);
        }
    }
}
