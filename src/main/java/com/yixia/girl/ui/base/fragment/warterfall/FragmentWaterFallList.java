/*
 * Waterfall list base fragment that acts as the ListAdapter of a MultiColumnListView and fills
 * `items` from the subclass's fetchPage in WaterFallLoadTask. The flow matches the card list.
 * onPreExecute may show the loading view on the first refresh and calls resetPaging,
 * doInBackground turns any exception into errorMessage, and onPostExecute runs handleResult and
 * then chooses between the list, loading and no-data views. Paging is left to subclasses through
 * the resetPaging and fetchPage hooks. The loadOver flag is cleared when a task starts and set
 * once the result is handled.
 */
package com.yixia.girl.ui.base.fragment.warterfall;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.yixia.girl.ui.base.fragment.FragmentBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

import unnamed.AsyncTaskBase;
import unnamed.CustomToast;
import unnamed.StringUtils;

public abstract class FragmentWaterFallList<T> extends FragmentBase implements ListAdapter{
    public String errorMessage;

    public boolean firstLoad;

    public boolean refreshPending;

    public MultiColumnListView listView;

    private final DataSetObservable dataObservable = new DataSetObservable();

    public List<T> items = new ArrayList<>();

    private final Object itemsLock = new Object();

    /**
     * While this is true, handleResult replaces `items` instead of appending. onPostExecute resets
     * it to false after each load.
     */
    public boolean refresh = true;

    protected boolean loading = false;

    public View loadingView;

    /**
     * 数据为空时显示的
     * **/
    public TextView noDataView;

    private boolean observerRegistered;

    protected List<T> cachedItems = new ArrayList<T>();

    protected int cacheLimit = 200;

    protected boolean emptyShown = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (MultiColumnListView) view.findViewById(android.R.id.list);
        loadingView = view.findViewById(com.yixia.star.R.id.loading);
        noDataView = (TextView) view.findViewById(com.yixia.star.R.id.nodata);

    }

    protected void startLoad() {
        if (!loadOver) {
            if (!loading) {

            }
        } else {
            new WaterFallLoadTask().execute();
        }
    }

    public class WaterFallLoadTask extends AsyncTaskBase<Void, Void, List<T>> {

        protected WaterFallLoadTask() {
        }

        @Override
        public void onPreExecute() {
            // True until handleResult first attaches this fragment as the list's adapter.
            firstLoad = listView != null && listView.getAdapter() == null;
            loadOver = false;
            if (refresh && loadingView != null && listView != null && firstLoad){
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                if(noDataView != null){
                    noDataView.setVisibility(View.GONE);
                }
            }
            resetPaging();
            errorMessage = "";


        }

        @Override
        public List<T> doInBackground(Void... params) {
            List<T> result = null;
            try {
                // The exception is caught so the result is null and the message reaches
                // handleResult through errorMessage.
                result = fetchPage();
            } catch (Exception e) {
                e.printStackTrace();
                if (e != null) {
                    errorMessage = e.getMessage();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(List<T> result) {
            handleResult(result, errorMessage);
            if (loadingView != null) {
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            if(noDataView != null){
                noDataView.setVisibility(View.GONE);
            }
            // A refresh with no items calls updateEmptyState. Subclasses can override it to change
            // how the empty state is shown.
            if(refresh && noDataView != null && items.size() == 0){
                updateEmptyState(result);
            }else if (!emptyShown && !firstLoad) {
                emptyShown = true;
            }

            // refresh is cleared only after handleResult has used it, so subclasses still see
            // refresh true for the first page.
            if(refresh){
                refresh = false;
                emptyShown = false;
            }
            loadOver = true;
            loading = false;
            refreshPending = false;
            onItemsLoaded(result);
        }
    }

    public void onItemsLoaded(List<T> items){}

    /**
     * By default this hides the list and the loading view and shows the no-data text.
     */
    protected void updateEmptyState(List<T> result) {
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void handleResult(List<T> result, String errorMessage) {
        if (StringUtils.isNotEmpty(errorMessage)) {
            this.errorMessage = "error";
            // A message of exactly "ignore" still counts as an error but shows no toast.
            if (getUserVisibleHint() && isAdded() && !errorMessage.equals("ignore")){
                CustomToast.showNetworkError();
            }
        } else {
            if (refresh) {
                items.clear();
            }

            if (result != null && result.size() > 0) {
                addItems(result);
            }
        }

        // The instanceof test is also false when listView is null, so nothing is attached or
        // notified before the view exists.
        if(listView instanceof MultiColumnListView){
            if (listView.getAdapter() == null) {
                listView.setAdapter(this);
            }else{
                notifyDataChanged();
            }
        }
    }

    protected abstract List<T> fetchPage() throws Exception;

    public void reload() {
        if (loadOver) {
            // Setting refresh here makes the new result replace the current items, and makes
            // subclasses restart paging.
            refresh = true;
            new WaterFallLoadTask().execute();
        }
    }

    /**
     * This does nothing here; subclasses that page reset their counters in it.
     */
    public void resetPaging() {
    }

    protected void addItems(Collection<? extends T> collection) {
        synchronized (itemsLock) {

            items.addAll(collection);
        }
    }

    public void notifyDataChanged() {
        if (dataObservable != null) {
            dataObservable.notifyChanged();
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (dataObservable != null) {
            dataObservable.registerObserver(observer);
        }
        observerRegistered = true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observerRegistered) {
            observerRegistered = false;
            if (dataObservable != null) {
                dataObservable.unregisterObserver(observer);
            }
        }
    }

    @Override
    public int getCount() {
        // getCount is 0 when `items` is null.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Always reports not-empty, so any empty-state handling is left to the no-data view.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {

    }
}
