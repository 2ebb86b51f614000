/*
 * Routes clicks in the topic part of search results. The more_topic button opens
 * SearchTopicResultActivity with the current keyword as "query". Any other view with a TopicInfo
 * tag opens TopicActivity for that topic. Both start directly through the host activity, not
 * through the fragment's startIntent used by the other search listeners.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.friend.SearchActivity.FragmentSearch;
import com.yixia.girl.ui.friend.SearchTopicResultActivity;
import com.yixia.star.R;

public class SearchTopicClickListener2 implements View.OnClickListener {
	final FragmentSearch search;
	public SearchTopicClickListener2(FragmentSearch search) {
		this.search = search;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.more_topic:
			Intent intent = new Intent(
					search.getHostActivity(),
					SearchTopicResultActivity.class);
			// Unlike arrow_right in SearchResultClickListener, the keyword is passed without an
			// emptiness check.
			intent.putExtra("query", FragmentSearch.getKeyword(search));
			search.getHostActivity().startActivity(intent);
			break;
		default:
			// The view's plain tag must hold a TopicInfo. A topic with an empty name is skipped;
			// otherwise the name goes out as "stpName" and the id as "stpid".
			if (v.getTag() != null) {
				TopicInfo item = (TopicInfo) v.getTag();
				if (StringUtils.isNotEmpty(item.name)) {
					Intent intent1 = new Intent(
                            search.getHostActivity(),
                            TopicActivity.class);
                    intent1.putExtra("stpName", item.name);
                    intent1.putExtra("stpid", item.id);
                    search.getHostActivity().startActivity(intent1);
				}
			}
			break;
		}
	}
}
