/*
 * Confirms switching topic videos. The pending index becomes the selected one, the adapter shows
 * loading, and RecommendVideoTask fetches videos for the chosen item.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.find.TopicActivity;

public class TopicRefreshConfirmListener implements DialogInterface.OnClickListener{
	
	final TopicActivity.TopicFragment fragment;
	
	public TopicRefreshConfirmListener(TopicActivity.TopicFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TopicActivity.TopicFragment.setSelectedIndex(fragment, TopicActivity.TopicFragment.getPendingIndex(fragment));
		TopicActivity.TopicFragment.getAdapter(fragment).showLoading();
		int position = 0;
		// A negative selected index falls back to 0. For example, pending -1 loads the item at
		// position 0, and pending 3 loads the item at 3.
		if (TopicActivity.TopicFragment.getSelectedIndex(fragment) >= 0) {
			position = TopicActivity.TopicFragment.getSelectedIndex(fragment);
		}
		PoChannel item = fragment.getItem(position);
		fragment.new RecommendVideoTask().execute(new PoChannel[]{item});
		dialog.cancel();
	}
}
