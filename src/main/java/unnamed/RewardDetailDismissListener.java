/*
 * Dialog button handler that only dismisses the dialog and leaves the reward detail screen as it
 * is.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.reward.RewardDetailAvtivity;

public class RewardDetailDismissListener  implements DialogInterface.OnClickListener{
	final RewardDetailAvtivity activity;
	public RewardDetailDismissListener(RewardDetailAvtivity activity) {
		this.activity = activity;
	}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}
