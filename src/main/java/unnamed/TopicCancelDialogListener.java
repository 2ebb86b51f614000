/*
 * Dialog button that calls cancel rather than dismiss, so any cancel listener set on the dialog
 * runs before it closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.find.TopicActivity;

public class TopicCancelDialogListener implements DialogInterface.OnClickListener{
	
	final TopicActivity.TopicFragment fragment;
	
	public TopicCancelDialogListener(TopicActivity.TopicFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
