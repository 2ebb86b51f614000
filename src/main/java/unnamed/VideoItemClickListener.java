package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentVideoList;
import com.yixia.star.R;

/**
 * Handles clicks on parts of a video list row. For any listed view id whose Integer position tag
 * maps to a non-null item, the list's editor is launched. The channel found only gates the action
 * and is not passed on, so every listed view leads to the same launch.
 */
public class VideoItemClickListener implements View.OnClickListener {

	final FragmentVideoList list;

	public VideoItemClickListener(FragmentVideoList list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		if (view != null && view.getTag() != null
				&& (view.getTag() instanceof Integer)) {
			int position = (Integer) view.getTag();
			PoChannel channel = (PoChannel) list
					.getItem(position);
			if (channel != null) {
				switch (view.getId()) {
				case R.id.icon:
				case R.id.nickname:
				case R.id.video_top_layout:
				case R.id.video_des:
				case R.id.video_bottom_layout:
				case R.id.more_layout:
				case R.id.comment_layout:
				case R.id.time:
				case R.id.content:
				case R.id.topic_layout:
				case R.id.be_forward_layout:
				case R.id.be_forward_icon:
				case R.id.be_forward_nickname:
				case R.id.forward_icon:
				case R.id.forward_nickname:
				case R.id.forward_text:
					// Ids outside this list, and views whose tag is missing or not an Integer, do
					// nothing.
					FragmentVideoList.launchEditor(list);
					break;
				}
			}
		}
	}
}
