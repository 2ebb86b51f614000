/*
 * Confirm-button handler for a reward detail dialog. It closes the dialog, then calls the
 * activity's static registerUploadReceiver helper.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.reward.RewardDetailAvtivity;

public class RewardDetailConfirmListener  implements DialogInterface.OnClickListener{
	final RewardDetailAvtivity activity;
	public RewardDetailConfirmListener(RewardDetailAvtivity activity) {
		this.activity = activity;
	}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				RewardDetailAvtivity.registerUploadReceiver(activity);
			}
		}
