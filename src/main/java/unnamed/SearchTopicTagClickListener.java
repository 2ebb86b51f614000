/*
 * Adds the topic held in a clicked tag's TextView tag to the search fragment.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.SearchRecommendTopicActivity;

public class SearchTopicTagClickListener implements View.OnClickListener{
	
	final SearchRecommendTopicActivity.FragmentTopic topic;
	
	public SearchTopicTagClickListener(SearchRecommendTopicActivity.FragmentTopic topic){
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v != null) {
			TopicInfo tp = (TopicInfo) ((TextView) v).getTag();
			// Both topicId and topicName must be non-empty. The name is shown wrapped in hashes,
			// so "cats" becomes "#cats#", and the task gets stpId, topicId and topicName in that
			// order.
			if (tp != null && StringUtils.isNotEmpty(tp.topicId) && StringUtils.isNotEmpty(tp.topicName)) {
				SearchRecommendTopicActivity.FragmentTopic.setTopicName(topic ,"#"+tp.topicName+"#");
				topic.new AddTopicTask().execute(new String[]{SearchRecommendTopicActivity.FragmentTopic.getStpId(topic), tp.topicId, tp.topicName});
			}
		}
	}

}
