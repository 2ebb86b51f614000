/*
 * Negative-button handler for the love confirmation dialog. It only dismisses the dialog and
 * leaves the rank item as it was.
 */
package unnamed;

import android.content.DialogInterface;

class RankLoveCancelListener implements DialogInterface.OnClickListener {
	final RankLoveClickListener rankLoveClickListener;

	RankLoveCancelListener(RankLoveClickListener rankloveclicklistener) {
		rankLoveClickListener = rankloveclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
