package com.yixia.girl.ui.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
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
public abstract class FragmentPagePull<T> extends FragmentBase implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /** 每页数量 */
    public int pageSize = 20;
    /** 下一次要加载的页码(从1开始) */
    public int page = 1;
    /** 以下为页码的别名，加载前与page同步 */
    public int currentPage = 1;
    public int pageNo = 1;
    public int pageIndex = 1;
    public int pageNum = 1;
    public int pageLimit = 20;
    public int perPage = 20;

    /** 数据(dataList与items为同一列表) */
    public List<T> dataList = new ArrayList<T>();
    public List<T> items = dataList;

    public ListView listView;
    public AbsListView refresh;
    public AbsListView contentListView;
    public AbsListView refreshListView;
    public ListView pullListView;
    public ListView listLayout;
    public View loadingView;
    public ProgressBar progressView;
    public TextView emptyView;
    public Button noDataView;
    public Button emptyTipsView;
    public TextView emptyText;
    public TextView emptyTextView;
    public TextView noDataText;
    public TextView statusText;
    public View errorView;

    public TextView titleText;
    public TextView titleLeft;
    public TextView titleRight;
    public Button titleRightButton;

    public volatile boolean isLoading;
    public boolean refreshing;
    public boolean isRefresh;
    public boolean isRefreshing;
    public boolean refreshPending;
    public boolean loadingMore;
    public boolean noMoreData;
    public boolean endReached;
    public boolean firstLoad = true;
    public boolean isFirstLoad = true;
    public boolean emptyFlag;
    public boolean emptyShown;
    public boolean preLoaded;
    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;
    public boolean pageActive;

    public VideoApplication application;
    public String token;
    public String requestToken;
    public String requestContext;

    protected BaseAdapter adapter;
    private PageLoadTask loadTask;

    public static boolean isAvailable(FragmentPagePull pull) {
        return pull != null && pull.isAttached();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        application = VideoApplication.getInstance();
        token = VideoApplication.getToken();
        requestToken = token;
        requestContext = token;
        View list = view.findViewById(android.R.id.list);
        if (list instanceof AbsListView) {
            refresh = (AbsListView) list;
            contentListView = refresh;
            refreshListView = refresh;
        }
        if (list instanceof ListView) {
            listView = (ListView) list;
            pullListView = listView;
            listLayout = listView;
        }
        loadingView = view.findViewById(R.id.loading);
        if (loadingView instanceof ProgressBar) {
            progressView = (ProgressBar) loadingView;
        }
        View nodata = view.findViewById(R.id.nodata);
        if (nodata instanceof TextView) {
            emptyView = (TextView) nodata;
            emptyText = emptyView;
            emptyTextView = emptyView;
            noDataText = emptyView;
            statusText = emptyView;
            errorView = emptyView;
            if (nodata instanceof Button) {
                noDataView = (Button) nodata;
                emptyTipsView = noDataView;
            }
        }
        View title = view.findViewById(R.id.titleText);
        if (title instanceof TextView) {
            titleText = (TextView) title;
        }
        View left = view.findViewById(R.id.titleLeft);
        if (left instanceof TextView) {
            titleLeft = (TextView) left;
        }
        View right = view.findViewById(R.id.titleRight);
        if (right instanceof TextView) {
            titleRight = (TextView) right;
            if (right instanceof Button) {
                titleRightButton = (Button) right;
            }
        }
        if (listView != null) {
            adapter = new PageAdapter();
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
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        isLoading = false;
        super.onDestroyView();
    }

    // ---------------- 适配器 ----------------

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyListChanged() {
        notifyDataSetChanged();
    }

    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyAdapterChanged() {
        notifyDataSetChanged();
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /** 清空列表(不加载) */
    public void resetList() {
        page = 1;
        noMoreData = false;
        endReached = false;
        clearData();
        notifyDataSetChanged();
    }

    protected void addData(Collection<? extends T> list) {
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        dataList.addAll(list);
        items = dataList;
    }

    protected void clearData() {
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        dataList.clear();
        items = dataList;
    }

    // ---------------- 点击 ----------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(parent, view, position, id);
    }

    /** 列表项点击(子类覆盖) */
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClicked(parent, view, position, id);
    }

    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    // ---------------- 滚动 ----------------

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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

    public boolean isEndReached() {
        return noMoreData || endReached;
    }

    public boolean isAttached() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isActive() {
        return isAttached();
    }

    public boolean isFragmentReady() {
        return isAttached() && getView() != null;
    }

    public boolean isPageVisible() {
        return isAttached() && getUserVisibleHint() && isResumed();
    }

    // ---------------- 加载 ----------------

    /**
     * 后台线程加载第page页(子类实现；不同子类用了loadData/loadItems/loadPage/fetchData几个名字)
     */
    protected List<T> loadData(int page, int pageSize) throws Exception {
        return loadItems(page, pageSize);
    }

    protected List<T> loadItems(int page, int pageSize) throws Exception {
        return loadPage(page, pageSize);
    }

    protected List<T> loadPage(int page, int pageSize) throws Exception {
        return fetchData(page, pageSize);
    }

    protected List<T> fetchData(int page, int pageSize) throws Exception {
        return null;
    }

    /** 加载前(UI线程) */
    protected void onPreLoad() {
        isLoading = true;
        if (page == 1 && !refreshPending && (dataList == null || dataList.isEmpty())) {
            showEmptyState();
        }
    }

    /** 下拉刷新前 */
    protected void onPrepareRefresh() {
    }

    /** 加载条件检查 */
    protected void checkAvailable() {
    }

    private void syncPage() {
        currentPage = page;
        pageNo = page;
        pageIndex = page;
        pageNum = page;
        pageLimit = pageSize;
        perPage = pageSize;
    }

    private void startPageLoad() {
        if (!isAttached()) {
            return;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        checkAvailable();
        syncPage();
        loadOver = false;
        onPreLoad();
        loadTask = new PageLoadTask(page);
        loadTask.execute();
    }

    /** 重新加载第1页(显示加载中) */
    public void refresh() {
        page = 1;
        noMoreData = false;
        endReached = false;
        isRefresh = true;
        refreshing = true;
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

    public void refreshList() {
        refresh();
    }

    public void refreshData() {
        refresh();
    }

    public void reloadData() {
        refresh();
    }

    public void startRefresh() {
        refresh();
    }

    public void loadFirstPage() {
        refresh();
    }

    public void showCurrentPage() {
        refresh();
    }

    public void startLoad() {
        refresh();
    }

    public void loadData() {
        refresh();
    }

    /** 只在还没有数据时加载 */
    public void loadDataOnce() {
        if (firstLoad && !isLoading) {
            refresh();
        }
    }

    /** 加载下一页 */
    public void loadMoreIfNeeded() {
        if (isLoading || isEndReached() || isSinglePage() || !isLoadMoreEnabled()) {
            return;
        }
        loadingMore = true;
        isRefresh = false;
        refreshing = false;
        startPageLoad();
    }

    // ---------------- 结果(UI线程) ----------------

    /**
     * 数据加载完成(UI线程)。子类用了onDataLoaded/handleResult/showLoadResult/onLoaded/onPageLoaded/onLoadComplete几个名字，依次调用
     */
    protected void onDataLoaded(List<T> result, String error) {
        handleResult(result, error);
    }

    protected void handleResult(List<T> result, String error) {
        showLoadResult(result, error);
    }

    protected void showLoadResult(List<T> result, String error) {
        onLoaded(result, error);
    }

    protected void onLoaded(List<T> result, String error) {
        onPageLoaded(result, error);
    }

    protected void onPageLoaded(List<T> result, String error) {
        onLoadComplete(result, error);
    }

    protected void onLoadComplete(List<T> result, String error) {
        boolean firstPage = page == 1;
        if (result != null) {
            if (firstPage) {
                clearData();
            }
            addData(result);
            if (!result.isEmpty()) {
                page++;
            }
        }
        if (StringUtils.isEmpty(error) && (result == null || result.size() < pageSize || isSinglePage())) {
            noMoreData = true;
        }
        endReached = noMoreData;
        isLoading = false;
        loadOver = true;
        loadingMore = false;
        firstLoad = false;
        isFirstLoad = false;
        notifyDataSetChanged();
        if (getCount() > 0) {
            showList();
        } else {
            showEmpty();
            if (!StringUtils.isEmpty(error) && emptyView != null) {
                emptyView.setText(error);
            }
        }
        if (refreshing || refreshPending) {
            refreshing = false;
            refreshPending = false;
            isRefreshing = false;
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

    protected void showListView() {
        showList();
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

    public Bundle getArgs() {
        return getArguments();
    }

    public void startIntent(Intent intent) {
        if (getActivity() != null) {
            startActivity(intent);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity2(cls);
    }

    public void startActivity(Class<?> cls, String extraName, String extraValue) {
        startActivityWithExtra(cls, extraName, extraValue);
    }

    public void showProgressDialog(String title, String message) {
        showProgress(title, message);
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public void finish() {
        closeHost();
    }

    public void finishActivity() {
        closeHost();
    }

    public void goBack() {
        closeHost();
    }

    public boolean onBackPressed() {
        return false;
    }

    class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return FragmentPagePull.this.getCount();
        }

        @Override
        public Object getItem(int position) {
            return FragmentPagePull.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return FragmentPagePull.this.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return FragmentPagePull.this.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return FragmentPagePull.this.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return FragmentPagePull.this.getView(position, convertView, parent);
        }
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
