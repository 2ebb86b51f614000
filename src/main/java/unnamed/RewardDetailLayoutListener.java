/*
 * One-shot layout callback. It removes itself from the header's tree observer so it fires only
 * once, then runs the handler's message 0 setup at once by calling handleMessage directly instead
 * of posting it.
 */
package unnamed;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.yixia.girl.ui.reward.RewardDetailAvtivity;

public class RewardDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final RewardDetailAvtivity activity;
	public RewardDetailLayoutListener(RewardDetailAvtivity activity) {
		this.activity = activity;
	}
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			RewardDetailAvtivity.getHeader(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
			Message msg = new Message();
			msg.what = 0;
			RewardDetailAvtivity.getHandler(activity).handleMessage(msg);
		}
	}
