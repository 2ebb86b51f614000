package com.yixia.girl.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.List;

import unnamed.StringUtils;

/**
 * 分页列表Fragment(无下拉刷新，列表部分同 FragmentList)：后台loadPage(page, size)，第1页替换、后续页追加，滚到底部加载下一页
 */
public abstract class FragmentPage<T> extends FragmentList<T> implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    public int page = 1;
    public int pageSize = 20;
    public boolean noMoreData;
    public volatile boolean isLoading;

    /** 列表控件、适配器由 FragmentList 找到并绑定，这里再接上点击和滚动 */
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
        isLoading = false;
        super.onDestroyView();
    }

    /** 后台加载第page页 */
    protected abstract List<T> loadPage(int page, int size) throws Exception;

    /** 当前页 */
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
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    /** 从第1页重新加载 */
    public void refresh() {
        page = 1;
        noMoreData = false;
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
