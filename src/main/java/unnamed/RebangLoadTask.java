/*
 * Runnable that only calls FeedApi.reportAscentLink, on whichever thread executes it.
 */
package unnamed;

import com.yixia.girl.ui.find.FragmentRebang;

public class RebangLoadTask implements Runnable{
	
	final FragmentRebang rebang;
	
	public RebangLoadTask(FragmentRebang rebang){
		this.rebang = rebang;
	}

	@Override
	public void run() {
		FeedApi.reportAscentLink();
	}
}
