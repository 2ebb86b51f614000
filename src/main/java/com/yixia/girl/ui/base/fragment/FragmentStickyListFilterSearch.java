/*
 * Base fragment for a searchable list with sticky section headers. LoadTask calls the subclass's
 * loadData on a background thread, and onDataLoaded keeps the full result in allItems and either
 * shows it directly or re-runs the current query. Typing in the search field records the query
 * and, once data has loaded, runs ItemFilter, which filters a copy of allItems through the
 * subclass's filter off the main thread and publishes the result into items. The adapter displays
 * items through listItems, and StickyAdapter forwards header lookups to the subclass.
 */
package com.yixia.girl.ui.base.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.yixia.girl.ui.widget.stickylistheader.StickyListHeadersAdapter;
import com.yixia.girl.ui.widget.stickylistheader.StickyListHeadersListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.StickySearchClearTouchListener;

public abstract class FragmentStickyListFilterSearch<T> extends FragmentListBase<T> implements TextWatcher {

    public StickyListHeadersListView listView;
    public EditText searchEditText;
    public TextView cancelButton;
    public View loadingView;

    /**
     * Rows currently displayed; either the same object as allItems or a filtered list.
     */
    public List<T> items = new ArrayList<T>();
    /**
     * Full unfiltered result of the last load, replaced whole on each load.
     */
    private List<T> allItems = new ArrayList<T>();
    /**
     * Latest search text, kept so a load that finishes after typing still applies it.
     */
    private String query = "";
    private StickyAdapter adapter;
    private ItemFilter itemFilter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must provide a StickyListHeadersListView with the android.R.id.list id, since
        // the cast and setAdapter below have no fallback.
        listView = (StickyListHeadersListView) view.findViewById(android.R.id.list);
        loadingView = view.findViewById(R.id.loading);
        searchEditText = (EditText) view.findViewById(android.R.id.edit);
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(this);
            searchEditText.setOnTouchListener(new StickySearchClearTouchListener(this));
        }
        adapter = new StickyAdapter();
        listView.setAdapter(adapter);
    }

    protected abstract List<T> loadData() throws Exception;

    /**
     * Called on the Filter worker thread with a copy of the full list; a null return is shown as
     * an empty list.
     */
    public abstract List<T> filter(List<T> results, CharSequence keyword);

    public abstract View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Consecutive rows returning the same id share one sticky header.
     */
    public abstract long getHeaderId(int position);

    public abstract List<?> getNavigationList();

    public abstract String[] getNavigationLetters();

    @Override
    protected List<T> listItems() {
        return items;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onRefresh calls refresh by default, so a subclass overriding it decides whether loading
     * actually starts.
     */
    public void startLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        onRefresh();
    }

    protected void onRefresh() {
        refresh();
    }

    public void refresh() {
        // While loadOver is false, onTextChanged only stores the query and does not filter.
        loadOver = false;
        startLoad(new LoadTask());
    }

    protected void onDataLoaded(List<T> list) {
        loadOver = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A failed load yields an empty list rather than null, so the filter copy and adapter
        // always have a list.
        allItems = list == null ? new ArrayList<T>() : list;
        // With no query the full list is shown at once; otherwise items change only when the
        // asynchronous filter publishes.
        if (TextUtils.isEmpty(query)) {
            items = allItems;
            notifyDataSetChanged();
        } else {
            getFilter().filter(query);
        }
    }

    protected void onFiltered(List<T> list, String search) {
        items = list;
        notifyDataSetChanged();
    }

    protected void close() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public Filter getFilter() {
        if (itemFilter == null) {
            itemFilter = new ItemFilter();
        }
        return itemFilter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        query = s == null ? "" : s.toString();
        // Before data arrives the query is only stored, and onDataLoaded applies it later.
        if (loadOver) {
            getFilter().filter(query);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (cancelButton != null) {
            // Toggled only when a subclass assigns cancelButton; it is visible while the field
            // holds text.
            cancelButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }

    class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Filters a copy so the subclass's filter works on a snapshot and cannot change
            // allItems.
            List<T> source = new ArrayList<T>(allItems);
            List<T> list = TextUtils.isEmpty(constraint) ? source : FragmentStickyListFilterSearch.this.filter(source, constraint);
            results.values = list;
            results.count = list == null ? 0 : list.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<T> list = (List<T>) results.values;
            // An empty constraint restores the full list itself instead of the filtered copy.
            if (TextUtils.isEmpty(constraint)) {
                items = allItems;
                notifyDataSetChanged();
            } else {
                // Non-empty results go through the onFiltered hook, with null replaced by an empty
                // list.
                onFiltered(list == null ? new ArrayList<T>() : list, constraint.toString());
            }
        }
    }

    class LoadTask extends AsyncTask<Void, Void, List<T>> {

        @Override
        protected List<T> doInBackground(Void... params) {
            try {
                return loadData();
            } catch (Exception e) {
                Logger.logError(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<T> result) {
            // A cancelled or detached load is dropped and loadOver stays false, so edits keep
            // deferring their filtering.
            if (isCancelled() || getActivity() == null) {
                return;
            }
            onDataLoaded(result);
        }
    }

    /**
     * Adds sticky-header support to the inherited adapter by delegating both header calls to the
     * fragment's abstract methods.
     */
    class StickyAdapter extends ItemAdapter implements StickyListHeadersAdapter {

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            return FragmentStickyListFilterSearch.this.getHeaderView(position, convertView, parent);
        }

        @Override
        public long getHeaderId(int position) {
            return FragmentStickyListFilterSearch.this.getHeaderId(position);
        }
    }
}
