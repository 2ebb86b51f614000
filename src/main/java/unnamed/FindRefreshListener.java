/*
 * Pull-to-refresh handler for the find page web view.
 */
package unnamed;

import com.yixia.girl.ui.find.FindActivity;
import com.yixia.girl.ui.view.PullToRefreshBase;

public class FindRefreshListener implements PullToRefreshBase.OnRefreshListener{
	
	final FindActivity.FragmentFind fragment;
	
	public FindRefreshListener(FindActivity.FragmentFind fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
			// clearCache(true) also drops the disk cache files, so the home page is fetched again.
			FindActivity.FragmentFind.getWebView(fragment).clearCache(true);
			FindActivity.FragmentFind.loadHomePage(fragment);
		} else {
			CustomToast.showNetworkError();
			// Without a network the refresh is ended here, so the pull indicator stops.
			FindActivity.FragmentFind.getRefreshWebView(fragment).onRefreshComplete();
		}
	}

}
