/*
 * Confirm button of the delete-topic dialog. It always dismisses the dialog and clears the stored
 * reference, then deletes only when a network is connected.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.find.RecommendTopicActivity;

public class RecommendTopicConfirmListener implements DialogInterface.OnClickListener{
	
	final RecommendTopicActivity activity;
	
	final int position;
	
	final String topic;
	
	public RecommendTopicConfirmListener(RecommendTopicActivity activity ,int position ,String topic){
		this.activity = activity;
		this.position = position;
		this.topic = topic;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RecommendTopicActivity.setAlertDialog(activity ,null);
		if (activity != null && NetworkUtils.isAnyNetworkConnected(activity)) {
			RecommendTopicActivity.setSelectedPosition(activity, position);
			// The selected position is set before the task starts with the topic as its only
			// argument, and refreshEmptyState runs after execute is called.
			activity.new DeleteTopicTask().execute(new String[]{topic});
			RecommendTopicActivity.refreshEmptyState(activity);
		} else {
			CustomToast.showNetworkError();
		}
	}
}
