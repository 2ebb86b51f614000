/*
 * Dialog button that closes the dialog with cancel, which also triggers any cancel listener the
 * dialog has.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.find.TopicActivity;

public class TopicDialogCancelListener implements DialogInterface.OnClickListener{

	final TopicActivity.TopicFragment fragment;

	public TopicDialogCancelListener(TopicActivity.TopicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
