/*
 * Dismisses the dialog whichever of its buttons was pressed, with no other effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.friend.FragmentNewSinaFriend;

public class SinaDialogDismissListener implements DialogInterface.OnClickListener {
	final FragmentNewSinaFriend friend;
	public SinaDialogDismissListener(FragmentNewSinaFriend friend) {
		this.friend = friend;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
