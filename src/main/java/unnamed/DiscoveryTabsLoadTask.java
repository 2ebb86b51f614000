/*
 * Calls DiscoverApi.loadDiscover with the token read when run executes, not when the task is
 * built, and passes the tabs fragment along.
 */
package unnamed;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.find.FragmentDiscoveryTabs;

public class DiscoveryTabsLoadTask implements Runnable{
	
	final FragmentDiscoveryTabs tabs;
	
	public DiscoveryTabsLoadTask(FragmentDiscoveryTabs tabs){
		this.tabs = tabs;
	}

	@Override
	public void run() {
		DiscoverApi.loadDiscover(VideoApplication.getToken(), tabs);
	}
}
