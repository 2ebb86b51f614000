/*
 * Negative button of the confirmation opened by RewardRankRefundClickListener. It closes the
 * dialog and submits nothing.
 */
package unnamed;

import android.content.DialogInterface;

class RewardRankRefundCancelListener implements DialogInterface.OnClickListener{

	final RewardRankRefundClickListener parent;

	RewardRankRefundCancelListener (RewardRankRefundClickListener clickListener) {

		parent = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();

	}

}
