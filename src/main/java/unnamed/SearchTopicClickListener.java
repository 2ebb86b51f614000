/*
 * Passes the click to the event tracer and then refreshes the topic list of the held search
 * fragment, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.SearchRecommendTopicActivity;

public class SearchTopicClickListener implements View.OnClickListener{
	
	final SearchRecommendTopicActivity.FragmentTopic topic; 
	
	public SearchTopicClickListener(SearchRecommendTopicActivity.FragmentTopic topic){
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		SearchRecommendTopicActivity.FragmentTopic.refreshList(topic);
	}

}
