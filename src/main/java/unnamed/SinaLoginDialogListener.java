/*
 * Dialog button handler for weibo login. Online, it starts LoginWeiboActivity for result with code
 * 900, clears the stored weibo account, and calls postInviteFor with the session token and 3.
 * Offline, it shows the network-error toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.friend.FragmentNewSinaFriend;
import com.yixia.girl.ui.sns.LoginWeiboActivity;

public class SinaLoginDialogListener implements DialogInterface.OnClickListener {
	final FragmentNewSinaFriend friend;
	public SinaLoginDialogListener(FragmentNewSinaFriend friend) {
		this.friend = friend;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (NetworkUtils.isAnyNetworkConnected(friend.getHostActivity())) {
			friend.getHostActivity().startActivityForResult(
					new Intent(friend.getHostActivity(),LoginWeiboActivity.class), 900);
			SessionHelper.clearWeiboAccount(friend.getHostActivity());
			FragmentNewSinaFriend.postInviteFor(friend,VideoApplication.getToken(), 3);
		}else{
			CustomToast.showNetworkError();
		}
		// The dialog is dismissed in both branches, whichever button was pressed.
		dialog.dismiss();
	}
}
