/*
 * Negative button of the love confirmation dialog. It only dismisses the dialog, so no action is
 * submitted.
 */
package unnamed;

import android.content.DialogInterface;

class RewardRankLoveCancelListener implements DialogInterface.OnClickListener {

	final RewardRankLoveClickListener parent;

	RewardRankLoveCancelListener (RewardRankLoveClickListener clickListener) {

		parent = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();

	}

}
