/*
 * Dialog cancel button that dismisses the dialog and sets the activity's stored alert dialog
 * reference to null.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.find.RecommendTopicActivity;

public class RecommendTopicCancelListener implements DialogInterface.OnClickListener{
	
	final RecommendTopicActivity activity;
	
	public RecommendTopicCancelListener(RecommendTopicActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RecommendTopicActivity.setAlertDialog(activity ,null);
	}

}
