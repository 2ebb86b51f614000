/*
 * Base fragment for a paged list that loads rows on a background thread and switches between a
 * loading view, the list and an empty-text view. onViewCreated finds the optional views, installs
 * the inherited ItemAdapter and picks which refresh and load-more listeners to attach based on the
 * list widget's subtype. refresh and loadMoreIfNeeded both go through startPageLoad, which runs
 * onPreLoad and hands a PageLoadTask to the inherited startLoad. The task calls the subclass's
 * loadData(currentPage, pageSize) off the main thread, then onDataLoaded merges the rows into
 * dataList, advances currentPage, decides noMoreData and updates the views and the list widget.
 * isLoading, currentPage and noMoreData are the shared state that keeps load-more from overlapping
 * a running load or paging past the end.
 */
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

public abstract class FragmentPagePull<T> extends FragmentListBase<T> implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * Sent to loadData as the page size; a successful page with fewer rows than this marks the end
     * of the data.
     */
    public int pageSize = 20;
    /**
     * One-based number of the next page to request; refresh and resetList set it back to 1, and
     * onDataLoaded increments it only after a non-empty result.
     */
    public int currentPage = 1;

    /**
     * Backing list for the adapter through listItems; onDataLoaded replaces it on page 1 and
     * appends to it on later pages.
     */
    public List<T> dataList = new ArrayList<T>();

    public ListView listView;
    public View loadingView;
    public TextView emptyView;

    public TextView titleRight;

    /**
     * Set by onPreLoad and cleared by onDataLoaded, by onDestroyView, or when a task finishes
     * after detaching; while set, loadMoreIfNeeded and loadDataOnce do nothing.
     */
    public volatile boolean isLoading;
    public boolean refreshing;
    public boolean loadingMore;
    public boolean noMoreData;
    /**
     * Stays true until the first onDataLoaded, so loadDataOnce starts at most one initial load.
     */
    public boolean firstLoad = true;
    public boolean emptyFlag;
    public boolean emptyShown;
    public boolean preLoaded;
    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;
    public boolean pageActive;

    public String token;

    protected BaseAdapter adapter;

    /**
     * Null-tolerant form of isAttached for callers holding a possibly null reference.
     */
    public static boolean isAvailable(FragmentPagePull pull) {
        return pull != null && pull.isAttached();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        token = VideoApplication.getToken();
        // Each view is looked up by id and type-checked, so a layout without it leaves the field
        // null rather than failing.
        View list = view.findViewById(android.R.id.list);
        if (list instanceof ListView) {
            listView = (ListView) list;
        }
        loadingView = view.findViewById(R.id.loading);
        View nodata = view.findViewById(R.id.nodata);
        if (nodata instanceof TextView) {
            emptyView = (TextView) nodata;
        }
        // Prefers the titleRightTextView id and falls back to titleRight when the first is absent
        // or not a TextView.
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
            // The branch decides which listeners the list gets; a plain ListView only gets the
            // scroll listener, so its paging depends on onScroll.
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
                // isPullEnabled is read once here, so changing pullRefreshEnabled after the view
                // is created does not swap the listener.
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
        // Clears the flag so a load abandoned with the old view does not block loads on a
        // recreated view.
        isLoading = false;
        super.onDestroyView();
    }

    @Override
    protected List<T> listItems() {
        return dataList;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows and paging state without starting a load.
     */
    public void resetList() {
        currentPage = 1;
        noMoreData = false;
        clearData();
        notifyDataSetChanged();
    }

    /**
     * The argument must be non-null because addAll throws on null; onDataLoaded only passes a
     * non-null result.
     */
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts header rows so subclasses get indexes into dataList; with one header, tapping
        // the fourth row gives 2, and tapping the header itself gives -1.
        onListItemClick(parent, view, position - listView.getHeaderViewsCount(), id);
    }

    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The exact-class test limits scroll-triggered paging to a plain ListView, since the
        // subtypes receive their own load-more listeners. Example: first 10, visible 10, total 20
        // gives 20 >= 20, so the next page is requested.
        if (view.getClass() == ListView.class && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMoreIfNeeded();
        }
    }

    protected boolean isPullEnabled() {
        return pullRefreshEnabled;
    }

    protected boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * Returning true stops load-more and makes onDataLoaded set noMoreData after any successful
     * load.
     */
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

    /**
     * Runs on the PageLoadTask worker thread. A thrown exception's message becomes the error text,
     * and a null or short list ends paging.
     */
    protected abstract List<T> loadData(int page, int pageSize) throws Exception;

    protected void onPreLoad() {
        isLoading = true;
        // Shows the loading view only for an initial first-page load with nothing on screen, so a
        // refresh or load-more keeps existing rows visible.
        if (currentPage == 1 && !refreshing && (dataList == null || dataList.isEmpty())) {
            showEmptyState();
        }
    }

    protected void onPrepareRefresh() {
    }

    protected void checkAvailable() {
    }

    /**
     * Returns without touching isLoading when detached. The inherited loadOver flag stays false
     * until onDataLoaded sets it.
     */
    private void startPageLoad() {
        if (!isAttached()) {
            return;
        }
        checkAvailable();
        loadOver = false;
        onPreLoad();
        startLoad(new PageLoadTask(currentPage));
    }

    /**
     * Resetting the page makes onDataLoaded replace dataList instead of appending when the result
     * arrives.
     */
    public void refresh() {
        currentPage = 1;
        noMoreData = false;
        startPageLoad();
    }

    /**
     * Runs both refresh hooks before the page-1 load starts.
     */
    public void reload() {
        onPrepareRefresh();
        onRefresh();
        refresh();
    }

    protected void onRefresh() {
    }

    public void loadDataOnce() {
        if (firstLoad && !isLoading) {
            refresh();
        }
    }

    /**
     * Skips while a load runs, after the last page, or when paging is disabled; otherwise it
     * requests currentPage as a load-more.
     */
    public void loadMoreIfNeeded() {
        if (isLoading || noMoreData || isSinglePage() || !isLoadMoreEnabled()) {
            return;
        }
        loadingMore = true;
        refreshing = false;
        startPageLoad();
    }

    protected void onDataLoaded(List<T> result, String error) {
        // Captured before currentPage is incremented below, so page-1 results replace the list.
        boolean firstPage = currentPage == 1;
        if (result != null) {
            if (firstPage) {
                // Clearing here rather than when the load starts keeps old rows visible until a
                // replacement arrives; a failed load (null result) leaves them untouched.
                clearData();
            }
            addData(result);
            if (!result.isEmpty()) {
                // Trace with pageSize 20: page 1 returns 20 rows, so the list is replaced and
                // currentPage becomes 2; page 2 returns 7 rows, so they are appended, currentPage
                // becomes 3 and noMoreData is set below because 7 < 20.
                currentPage++;
            }
        }
        // noMoreData is set only when there is no error text, so after a failure currentPage is
        // unchanged and the next load-more retries the same page; a null result without an error
        // also ends paging.
        if (StringUtils.isEmpty(error) && (result == null || result.size() < pageSize || isSinglePage())) {
            noMoreData = true;
        }
        isLoading = false;
        loadOver = true;
        loadingMore = false;
        firstLoad = false;
        notifyDataSetChanged();
        // The error text goes into the empty view only when no rows remain; with rows present a
        // failure just leaves the list as it was.
        if (getCount() > 0) {
            showList();
        } else {
            showEmpty();
            if (!StringUtils.isEmpty(error) && emptyView != null) {
                emptyView.setText(error);
            }
        }
        // Runs the refresh-complete hook once per flagged refresh and clears the flag.
        if (refreshing) {
            refreshing = false;
            onRefreshComplete();
        }
        onLoadComplete();
    }

    /**
     * Stops the widget's pull indicator and tells load-more widgets whether the end of the data
     * was reached.
     */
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

    protected void onRefreshComplete() {
    }

    /**
     * Shows the loading view and hides the empty text, leaving the list's visibility unchanged.
     */
    protected void showEmptyState() {
        emptyShown = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list until showList brings it back once the load finishes.
     */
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

    /**
     * The page number is captured at construction, so later changes to currentPage do not alter
     * this request.
     */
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
                // Falls back to a fixed message when the exception has none, so onDataLoaded still
                // sees an error and does not mark the end of data.
                error = e.getMessage();
                if (StringUtils.isEmpty(error)) {
                    error = "加载失败";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<T> result) {
            // Clears the inherited loadTask only if it still refers to this task, so a newer task
            // stays recorded.
            if (loadTask == this) {
                loadTask = null;
            }
            // A detached fragment only releases the loading flag; no views are touched.
            if (!isAttached()) {
                isLoading = false;
                return;
            }
            onDataLoaded(result, error);
        }
    }
}
