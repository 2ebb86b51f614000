/*
 * Repeating one-second tick. Each run schedules itself again on the activity's handler, then sends
 * message 1, which RewardDetailHandler treats as a countdown step.
 */
package unnamed;

import com.yixia.girl.ui.reward.RewardDetailAvtivity;

public class RewardDetailCountdownTask  implements Runnable{
	final RewardDetailAvtivity activity;
	public RewardDetailCountdownTask(RewardDetailAvtivity activity) {
		this.activity = activity;
	}
		@Override
		public void run() {
			try {
				RewardDetailAvtivity.getHandler(activity).postDelayed(this, 1000);
				RewardDetailAvtivity.getHandler(activity).sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
