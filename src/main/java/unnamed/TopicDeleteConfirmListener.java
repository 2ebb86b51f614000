/*
 * Confirms removing a topic. It starts PostTopicTask with "delete", lowers the cached user
 * topicCount by one right away, refreshes the follow state, then cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.find.TopicActivity;

public class TopicDeleteConfirmListener implements DialogInterface.OnClickListener{
	
	final TopicActivity.TopicFragment fragment;
	
	public TopicDeleteConfirmListener(TopicActivity.TopicFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.new PostTopicTask().execute(new String[]{"delete"});
		VideoApplication.getUserInfo().topicCount -=1;
		TopicActivity.TopicFragment.refreshFollowState(fragment);
		dialog.cancel();
	}

}
