/*
 * Dismiss listener for a dialog on the start reward screen. It calls the activity's
 * hideKeyboardFor helper whenever the dialog is dismissed, whether by a button, a cancel or code.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.reward.StartRewardActivity;

public class StartRewardDismissListener implements android.content.DialogInterface.OnDismissListener {
final StartRewardActivity activity;
	 public StartRewardDismissListener(StartRewardActivity activity) {
		this.activity = activity;
	}
	 @Override
	 public void onDismiss(DialogInterface dialog) {	        
         StartRewardActivity.hideKeyboardFor(activity);
	 }
	 }
