/*
 * Adds paging to FragmentList. loadItems asks loadPage for the current page, scrolling to the last
 * row starts the next page, and onDataLoaded appends the results and advances page. isLoading and
 * noMoreData gate loadNextPage, so only one request runs at a time and paging stops after a short
 * page.
 */
package com.yixia.girl.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.List;

import unnamed.StringUtils;

public abstract class FragmentPage<T> extends FragmentList<T> implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    public int page = 1;
    public int pageSize = 20;
    public boolean noMoreData;
    public volatile boolean isLoading;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listView != null) {
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The parent cancels the task, which then never reaches onDataLoaded, so isLoading is
        // reset here or paging would stay blocked.
        isLoading = false;
        super.onDestroyView();
    }

    protected abstract List<T> loadPage(int page, int size) throws Exception;

    @Override
    protected List<T> loadItems() throws Exception {
        return loadPage(page, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last row is visible; a zero total leaves the empty first load to refresh.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    public void refresh() {
        page = 1;
        noMoreData = false;
        // Raised before the load so scroll callbacks in the meantime do not start a second
        // request.
        isLoading = true;
        super.refresh();
    }

    public void loadNextPage() {
        if (isLoading || noMoreData) {
            return;
        }
        isLoading = true;
        loadOver = false;
        startLoad(new ListLoadTask());
    }

    /**
     * Trace with pageSize 20: a first page of 20 clears old rows, leaves 20 and sets page 2, and a
     * next page of 7 gives 27 rows, page 3 and noMoreData. An error with a message keeps
     * noMoreData false, so a later scroll retries the same page. An empty page with no error stops
     * paging without advancing.
     */
    protected void onDataLoaded(List<T> result, String error) {
        if (result != null) {
            if (page == 1) {
                dataList.clear();
            }
            dataList.addAll(result);
            if (!result.isEmpty()) {
                page++;
            }
        }
        if (StringUtils.isEmpty(error) && (result == null || result.size() < pageSize)) {
            noMoreData = true;
        }
        isLoading = false;
        loadOver = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateListVisibility();
    }
}
