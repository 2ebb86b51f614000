/*
 * Card-stack base fragment that acts as both the Adapter and the FlingListener of a
 * SwipeFlingAdapterView, filling `items` page by page from the subclass's loadPage. Each load runs
 * in SwipeCardLoadTask: onPreExecute resets paging on refresh and may show the loading view,
 * doInBackground calls fetchPage and turns any exception into errorMessage, and onPostExecute
 * hands the result to handleResult and then switches between the card, loading and no-data views.
 * Swiping removes cards from the head of `items`, and an emptied stack asks for more through
 * onAdapterLow. The loadOver flag gates new tasks: it is cleared in onPreExecute and set again
 * once the result is handled.
 */
package com.yixia.girl.ui.base.fragment;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.yixia.girl.ui.widget.flingswipe.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

import unnamed.AsyncTaskBase;
import unnamed.CustomToast;
import unnamed.StringUtils;

public abstract class FragmentSwipeCardList<T> extends FragmentBase implements Adapter, SwipeFlingAdapterView.FlingListener {

    /**
     * Cleared before each load and set to the exception message on failure; handleResult then
     * stores "error" here, and onAdapterLow will not load more while this is non-empty.
     */
    public String errorMessage;

    /**
     * Becomes true only when a non-refresh load returns null or an empty list without an error.
     * resetPaging clears it on refresh.
     */
    public boolean endReached;

    protected boolean firstLoad;

    protected boolean refreshPending;

    public SwipeFlingAdapterView swipeView;

    private final DataSetObservable dataObservable = new DataSetObservable();

    public List<T> items = new ArrayList<>();

    private final Object itemsLock = new Object();

    /**
     * True for the first load. While it is true, handleResult clears `items` before adding and
     * resetPaging restarts paging. onPostExecute sets it to false after each load, so later pages
     * are appended.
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

    /**
     * Together with pageSize this is passed to loadPage, so the default first request is
     * loadPage(0, 20).
     */
    protected int offset = 0;

    protected int pageSize = 20;

    /**
     * Starts at 1 and grows by one for each non-empty page in onPageLoaded.
     */
    public int pageIndex = 1;

    protected boolean autoLoad = true;

    protected int selectedIndex = -1;

    public int requestCode = 10004;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeView = (SwipeFlingAdapterView) view.findViewById(android.R.id.list);
        swipeView.setFlingListener(this);
        loadingView = view.findViewById(com.yixia.star.R.id.loading);
        noDataView = (TextView) view.findViewById(com.yixia.star.R.id.nodata);

    }

    /**
     * Starts a task only while loadOver is true. Otherwise the call has no effect.
     */
    protected void startLoad() {
        if (!loadOver) {
            if (!loading) {

            }
        } else {
            new SwipeCardLoadTask().execute();
        }
    }

    public abstract List<T> loadPage(int offset, int pageSize) throws Exception;

    public class SwipeCardLoadTask extends AsyncTaskBase<Void, Void, List<T>> {

        protected SwipeCardLoadTask() {
        }

        @Override
        public void onPreExecute() {
            // Stays true until handleResult attaches this fragment as the adapter, so the loading
            // view replaces the cards only on the very first refresh.
            firstLoad = swipeView != null && swipeView.getAdapter() == null;
            loadOver = false;
            if (refresh && loadingView != null && swipeView != null && firstLoad){
                swipeView.setVisibility(View.GONE);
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
                // The exception is caught so that onPostExecute still runs with a null result, and
                // its message reaches handleResult through errorMessage.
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
            // handleResult runs first so that the items.size() check below sees the new data.
            handleResult(result, errorMessage);
            if (loadingView != null) {
                swipeView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            if(noDataView != null){
                noDataView.setVisibility(View.GONE);
            }
            // A refresh that leaves no items hides the card view and shows the no-data text
            // instead.
            if(refresh && noDataView != null && items.size() == 0){
                swipeView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }else if (!emptyShown && !firstLoad) {
                emptyShown = true;
            }

            // refresh is cleared only after handleResult, so the endReached branch in handleResult
            // never applies to a refresh load.
            if(refresh){
                refresh = false;
                emptyShown = false;
            }
            loadOver = true;
            loading = false;
            refreshPending = false;
            onLoadFinished();
        }
    }

    public void onLoadFinished(){}

    protected List<T> fetchPage() throws Exception{
        return loadPage(offset, pageSize);


    }

    protected void resetPaging() {
        if (refresh) {
            offset = 0;
            pageIndex = 1;
            endReached = false;
        }
    }

    protected void onPageLoaded(List<T> data, String errorMessage) {
        if (data != null && data.size() > 0) {
            pageIndex++;
        }
    }

    /**
     * On error the current items are kept and a network toast is shown if the fragment is visible
     * and added. Otherwise a refresh clears the list before the result is appended.
     */
    public void handleResult(List<T> result, String errorMessage) {
        if (StringUtils.isNotEmpty(errorMessage)) {
            // The field gets the fixed text "error", while the parameter keeps the original
            // message for onPageLoaded and the endReached check below.
            this.errorMessage = "error";
            if (getUserVisibleHint() && isAdded()){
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

        // The first call attaches this fragment as the adapter, even after an error; later calls
        // notify the registered observers instead.
        if (swipeView.getAdapter() == null) {
            swipeView.setAdapter(this);
        } else {
            notifyDataChanged();
            notifyDataChanged();
        }

        onPageLoaded(result, errorMessage);

        // For example, with refresh false and an empty result, an empty message sets endReached to
        // true. If the message is an exception text, endReached becomes false, so a later load can
        // try again.
        if ((result == null || result != null && result.size() == 0)
                && !refresh) {

            if (StringUtils.isNotEmpty(errorMessage)) {
                endReached = false;
            } else {
                endReached = true;
            }
        }

        loadOver = true;
    }

    protected boolean isEndReached() {
        return endReached;
    }

    protected void loadMoreIfNeeded() {
        // Loads only when the previous load has finished, a view exists and the end has not been
        // reached.
        if (loadOver && swipeView != null && !isEndReached()) {
            startLoad();
            loadOver = false;
        }
    }

    @Override
    public void removeFirstItem() {
        // Called by the card view after a swipe. It drops the head card and notifies observers so
        // the next card is shown.
        if (items != null && items.size() > 0) {
            items.remove(0);
            notifyDataChanged();
        }
    }

    @Override
    public void onAdapterLow(int count) {
        // More cards are requested only when no error is pending and the stack is fully empty: the
        // reported count is 0 and `items` is empty too.
        if (StringUtils.isEmpty(errorMessage) && count == 0 && getCount() == 0) {
            loadMoreIfNeeded();
        }
    }

    /**
     * This does not set refresh itself, so the list is cleared only if refresh is already true;
     * otherwise the new page is appended.
     */
    public void reload() {
        if (loadOver) {
            new SwipeCardLoadTask().execute();
        }
    }

    protected void addItems(Collection<? extends T> collection) {
        // Appends under itemsLock.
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
        // One flag covers all observers, not each one separately.
        observerRegistered = true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // After one unregister, any further unregister call is ignored until register runs again.
        if (observerRegistered) {
            observerRegistered = false;
            if (dataObservable != null) {
                dataObservable.unregisterObserver(observer);
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null for any position outside 0..size-1.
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
        // Always reports not-empty, whatever the item count.
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {

    }
}
