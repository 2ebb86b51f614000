/*
 * Dialog button that runs the fragment's record action first and then dismisses the dialog, so no
 * cancel listener on the dialog is triggered.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.find.TopicActivity;

public class TopicRecordDialogListener implements DialogInterface.OnClickListener{
	
	final TopicActivity.TopicFragment fragment;
	
	public TopicRecordDialogListener(TopicActivity.TopicFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TopicActivity.TopicFragment.handleRecordAction(fragment);
		dialog.dismiss();
	}

}
