/*
 * Gives list fragments one load cycle. refresh shows the loading view and starts a ListLoadTask,
 * which calls the subclass's loadItems off the main thread and hands the list back to onDataLoaded
 * on it. onDataLoaded replaces dataList, notifies the adapter and shows either the list or the
 * empty button. The adapter is the shared ItemAdapter, which reads counts and rows from this
 * fragment through listItems.
 */
package com.yixia.girl.ui.base.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public abstract class FragmentList<T> extends FragmentListBase<T> {

    public AbsListView listView;
    public View loadingView;
    public Button emptyView;
    public String rightTitleText;

    protected List<T> dataList = new ArrayList<T>();
    protected BaseAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View list = view.findViewById(android.R.id.list);
        // Views are optional: a missing or wrongly typed view leaves its field null, and every
        // later step checks for that.
        if (list instanceof AbsListView) {
            listView = (AbsListView) list;
        }
        loadingView = view.findViewById(R.id.loading);
        View nodata = view.findViewById(R.id.nodata);
        if (nodata instanceof Button) {
            emptyView = (Button) nodata;
        }
        setupAdapter();
    }

    public void setupAdapter() {
        if (listView == null) {
            return;
        }
        // The adapter survives view recreation, so a rebuilt list shows the existing data at once.
        if (adapter == null) {
            adapter = new ItemAdapter();
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected List<T> listItems() {
        return dataList;
    }

    protected abstract List<T> loadItems() throws Exception;

    public void refresh() {
        loadOver = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        startLoad(new ListLoadTask());
    }

    protected void updateListVisibility() {
        boolean empty = getCount() == 0;
        if (listView != null) {
            listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    protected void onDataLoaded(List<T> result, String error) {
        // A null result, from a failed loadItems or one that returned null, becomes an empty list;
        // the error text is not used here.
        dataList = result == null ? new ArrayList<T>() : result;
        loadOver = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateListVisibility();
    }

    /**
     * The error is written in doInBackground and read in onPostExecute; AsyncTask orders those two
     * calls.
     */
    class ListLoadTask extends AsyncTask<Void, Void, List<T>> {
        private String error;

        @Override
        protected List<T> doInBackground(Void... params) {
            try {
                return loadItems();
            } catch (Exception e) {
                Logger.logError(e);
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<T> result) {
            // Clears loadTask only if no newer task has replaced it. Cancelled tasks never reach
            // this method, so a superseded load cannot overwrite newer data, and a fragment no
            // longer attached receives nothing.
            if (loadTask == this) {
                loadTask = null;
            }
            if (isAdded() && getActivity() != null) {
                onDataLoaded(result, error);
            }
        }
    }
}
