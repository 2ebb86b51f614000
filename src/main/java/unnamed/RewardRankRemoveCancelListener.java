/*
 * Negative button of the confirmation opened by RewardRankRemoveClickListener. It closes the
 * dialog and submits nothing.
 */
package unnamed;

import android.content.DialogInterface;

class RewardRankRemoveCancelListener implements DialogInterface.OnClickListener{

	final RewardRankRemoveClickListener parent;

	RewardRankRemoveCancelListener (RewardRankRemoveClickListener clickListener) {

		parent = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();

	}

}
