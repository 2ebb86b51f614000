/*
 * Pull-to-refresh waterfall page that adds listeners for the two custom list views and item clicks
 * with header offsets removed. After each result it ends the list's refresh indicator and passes
 * endReached to the load-more footer. checkAvailable lets callers check that the activity is
 * usable and a network is connected before loading.
 */
package com.yixia.girl.ui.base.fragment.warterfall;

import android.os.Bundle;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;
import com.yixia.girl.ui.view.waterfall.WaterFallRefreshListView;

import java.util.List;

import unnamed.CustomToast;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.WaterFallLoadMoreListener;
import unnamed.WaterFallPullRefreshListener;
import unnamed.WaterFallRefreshListener;

public abstract class FragmentWaterFallPagePull<T> extends  FragmentWaterFallPage<T> implements PLA_AdapterView.OnItemClickListener{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (listView != null) {
            listView.setOnItemClickListener(this);
            // WaterFallListView gets both refresh and load-more listeners, while
            // WaterFallRefreshListView gets only a pull-refresh listener.
            if(listView instanceof WaterFallListView){
                ((WaterFallListView) listView).setOnRefreshListener(new WaterFallRefreshListener(this));
                ((WaterFallListView) listView).setOnLoadMoreListener(new WaterFallLoadMoreListener(this));
            }else if(listView instanceof WaterFallRefreshListView){
                ((WaterFallRefreshListView) listView).setOnRefreshListener(new WaterFallPullRefreshListener(this));
            }
        }


    }

    public static boolean isAvailable(FragmentWaterFallPagePull fragment){
        return fragment.checkAvailable();
    }

    private boolean checkAvailable(){
        boolean ok = false;
        // A finishing activity returns false with no toast. A null activity or no network shows
        // the network toast when the fragment is visible and added, calls updateListState(true)
        // and returns false.
        if(getActivity() == null || (!getActivity().isFinishing() && isAdded())){
            if(getActivity() != null && NetworkUtils.isAnyNetworkConnected(getActivity())){
                ok = true;
            }else{
                if(isAdded() && getUserVisibleHint()){
                    CustomToast.showNetworkError();
                }
                updateListState(true);
            }
        }

        return ok;

    }

    public abstract void onItemClicked(PLA_AdapterView<?> parent, View view, int position,
                                       long id);

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        if(listView instanceof WaterFallListView){
            // Header rows are subtracted, so with 2 headers, position 2 becomes item 0. Clicks on
            // headers give negative positions and are dropped.
            int headerCount = ((WaterFallListView) listView).getHeaderViewsCount();
            if(headerCount >= 0){
                position = position - headerCount;
            }

            if(position >= 0){
                onItemClicked(parent,view,position,id);
            }
        }else{
            onItemClicked(parent,view,position,id);
        }

    }



    @Override
    public void handleResult(List<T> result, String errorMessage) {
        super.handleResult(result,errorMessage);
        // loadMore is true only for a failed load after at least one page has arrived, because
        // pageIndex grows only on non-empty pages.
        updateListState(StringUtils.isNotEmpty(errorMessage) && pageIndex > 1);
    }

    private void updateListState(boolean loadMore){
        if(isAdded() && getActivity() != null){

            // This ends the refresh indicator and passes endReached to the load-more footer, but
            // only while the fragment is added and attached.
            if(listView instanceof WaterFallListView){
                ((WaterFallListView) listView).finishRefresh();
                ((WaterFallListView) listView).setLoadMoreEnd(endReached);
                if(! endReached && loadMore){
                }
            }else if(listView instanceof WaterFallRefreshListView){
                ((WaterFallRefreshListView) listView).finishRefresh();
            }
        }
    }
}
