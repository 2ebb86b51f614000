/*
 * Runnable that holds the start reward activity but does nothing when run.
 */
package unnamed;

import com.yixia.girl.ui.reward.StartRewardActivity;

public class StartRewardNoopRunnable  implements Runnable{
	final StartRewardActivity activity;
	public StartRewardNoopRunnable(StartRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
	}
}
