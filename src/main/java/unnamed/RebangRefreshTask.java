/*
 * Runnable that loads ad info through FeedApi and then reports the ascent link, in that order.
 */
package unnamed;

import com.yixia.girl.ui.find.FragmentRebang;

public class RebangRefreshTask implements Runnable{
	
	final FragmentRebang rebang;
	
	public RebangRefreshTask(FragmentRebang rebang){
		this.rebang = rebang;
	}

	@Override
	public void run() {
		FeedApi.loadAdInfo();
		FeedApi.reportAscentLink();
	}
}
