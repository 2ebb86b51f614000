/*
 * Keeps at most one load task per fragment, cancelling the previous one when a new load starts and
 * when the view is destroyed. Item access goes through listItems with null and range checks.
 * ItemAdapter forwards every adapter call to the fragment, so subclasses supply data and rows
 * without writing an adapter.
 */
package com.yixia.girl.ui.base.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class FragmentListBase<T> extends FragmentBase {

    protected AsyncTask<Void, Void, List<T>> loadTask;

    @Override
    public void onDestroyView() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }

    protected void startLoad(AsyncTask<Void, Void, List<T>> task) {
        // Cancels with interruption before starting the replacement, so only the newest task can
        // deliver.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = task;
        task.execute();
    }

    protected abstract List<T> listItems();

    public int getCount() {
        List<T> list = listItems();
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        // An out-of-range position or a null list gives null rather than an exception.
        List<T> list = listItems();
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /**
     * Override together with getItemViewType, which must return values from 0 to this count minus
     * 1.
     */
    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return FragmentListBase.this.getCount();
        }

        @Override
        public Object getItem(int position) {
            return FragmentListBase.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id names a row only until the data changes.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return FragmentListBase.this.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return FragmentListBase.this.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return FragmentListBase.this.getView(position, convertView, parent);
        }
    }
}
