/*
 * Adds offset-based paging to the waterfall list. fetchPage asks loadPage for offset and pageSize,
 * resetPaging restarts the counters on refresh, and after the base handleResult the page index and
 * end-of-data flag are updated. loadMoreIfNeeded starts the next page only when the previous load
 * is done and the end has not been reached.
 */
package com.yixia.girl.ui.base.fragment.warterfall;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import unnamed.StringUtils;

public abstract class FragmentWaterFallPage<T> extends FragmentWaterFallList<T>{
    public boolean endReached;
    protected int offset = 0;

    public int pageSize = 20;

    public int pageIndex = 1;

    protected boolean autoLoad = true;

    protected int selectedIndex = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    public abstract List<T> loadPage(int offset, int pageSize) throws Exception;


    @Override
    protected List<T> fetchPage() throws Exception {
        // With the defaults the first request is loadPage(0, 20).
        return loadPage(offset, pageSize);
    }

    @Override
    public void resetPaging() {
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

    @Override
    public void handleResult(List<T> result, String errorMessage){
        // The base method updates `items` and the adapter first; page counters and endReached
        // change only after that.
        super.handleResult(result,errorMessage);
        onPageLoaded(result, errorMessage);

        // For example, with refresh false and a null result, an empty message sets endReached to
        // true, while an exception message keeps it false so a retry stays possible.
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

    public boolean isEndReached() {
        return endReached;
    }

    public void loadMoreIfNeeded() {
        // loadOver is cleared right after starting, so a second call before the result arrives
        // does nothing.
        if (loadOver && listView != null && !isEndReached()) {
            startLoad();
            loadOver = false;
        }
    }
}
