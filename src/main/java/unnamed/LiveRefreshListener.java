package unnamed;

import com.yixia.girl.ui.home.FragmentLiveList;
import com.yixia.girl.ui.view.PullToRefreshBase;

/**
 * Pull-to-refresh handler for the live list. When online it clears the web view's cache and
 * reloads the page. When offline it shows a network error instead.
 */
public class LiveRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final FragmentLiveList list;

    public LiveRefreshListener(FragmentLiveList list) {
        this.list = list;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isAnyNetworkConnected(list.getActivity())) {
            FragmentLiveList.getWebView(list).clearCache(true);
            FragmentLiveList.reloadPage(list);
        } else {
            CustomToast.showNetworkError();
            // No reload starts when offline, so the refresh state is ended here. Otherwise the
            // indicator would stay active.
            FragmentLiveList.getRefreshView(list).onRefreshComplete();
        }
    }
}
