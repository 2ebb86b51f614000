/*
 * Adds a Filterable layer over the paged list's dataList. The first filter run copies dataList
 * into allItems, which then serves as the master list. Each query result replaces dataList on the
 * UI thread and shows either the list or the empty view. The lock guards allItems because
 * performFiltering runs on the filter's worker thread.
 */
package com.yixia.girl.ui.base.fragment;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.StringUtils;

public abstract class FragmentFilter<T> extends FragmentPagePull<T> implements
        Filterable {

    protected final ForegroundColorSpan highlightSpan;
    protected String query;
    private List<T> allItems;
    private ListFilter filter;
    private Object lock = new Object();

    public FragmentFilter() {
        this.highlightSpan = new ForegroundColorSpan(Color.RED);
    }

    public abstract List<T> filterItems(List<T> items, CharSequence query);

    public Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter();
        }
        return filter;
    }

    public String getQuery() {
        return query;
    }

    public void onFilterChanged() {
    }

    // 已开始过滤时，新数据同时加入原始列表
    protected void addData(Collection<? extends T> items) {
        // Once filtering has started, new items go into allItems. With an empty query, dataList is
        // pointed at that same list; with a live query the new items stay hidden until the next
        // filter, e.g. filtering [a,b,c] down to [b] and then adding d leaves [b] shown.
        if (allItems != null) {
            synchronized (lock) {
                allItems.addAll(items);
                if (StringUtils.isEmptyObject(query)) {
                    dataList = allItems;
                }
            }
        } else {
            super.addData(items);
        }
    }

    protected void clearData() {
        if (allItems != null) {
            synchronized (lock) {
                allItems.clear();
            }
            if (StringUtils.isEmptyObject(query)) {
                dataList = allItems;
            }
        } else {
            super.clearData();
        }
    }

    class ListFilter extends Filter {

        private ListFilter() {
        }

        protected FilterResults performFiltering(CharSequence query) {
            FilterResults results = new FilterResults();
            if (allItems == null) {
                synchronized (lock) {
                    allItems = new ArrayList<T>(dataList);
                }
            }
            List<T> list;
            // An empty or null query returns a copy of every item and records the query as empty.
            if (query == null || query.length() == 0) {
                FragmentFilter.this.query = "";
                synchronized (lock) {
                    list = new ArrayList<T>(allItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                FragmentFilter.this.query = query.toString();
                List<T> snapshot;
                synchronized (lock) {
                    // filterItems gets a private snapshot, so it runs without holding the lock
                    // while addData may write.
                    snapshot = new ArrayList<T>(allItems);
                }
                list = filterItems(snapshot, query);
                results.values = list;
                results.count = list.size();
            }
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            dataList = (ArrayList<T>) results.values;
            onFilterChanged();
            if (results.count > 0) {
                showList();
            } else {
                showEmpty();
            }
        }
    }

}
