/*
 * Per-row click listener on a topic tag. The position and topic are fixed at construction, and a
 * click asks the activity to confirm deleting that topic by its stpId.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.RecommendTopicActivity;

public class RecommendTopicTagClickListener implements View.OnClickListener{
	
	final int position;
	
	final TopicInfo topic;
	
	final RecommendTopicActivity.TopicAdapter adapter;
	
	public RecommendTopicTagClickListener(RecommendTopicActivity.TopicAdapter adapter ,int position ,TopicInfo topic){
		this.adapter = adapter;
		this.position = position;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		RecommendTopicActivity.showDeleteConfirm(adapter.activity ,position ,topic.stpId);
	}
}
