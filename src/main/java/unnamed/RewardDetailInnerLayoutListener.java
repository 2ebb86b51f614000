/*
 * One-shot layout callback for the detail-loading task. On the first global layout it unregisters
 * itself from the header, then calls the handler's handleMessage directly with message 0, so the
 * header setup runs at once with measured sizes.
 */
package unnamed;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.yixia.girl.ui.reward.RewardDetailAvtivity;

public class RewardDetailInnerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final RewardDetailAvtivity.LoadDetailTask detail;
	public RewardDetailInnerLayoutListener(RewardDetailAvtivity.LoadDetailTask detail) {
		this.detail = detail;
	}
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				RewardDetailAvtivity.getHeader(detail.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Message msg = new Message();
				msg.what = 0;
				RewardDetailAvtivity.getHandler(detail.activity).handleMessage(msg);
			}
		}
