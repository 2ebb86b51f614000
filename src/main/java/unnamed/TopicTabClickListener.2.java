package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.TopicActivity;

public class TopicTabClickListener implements View.OnClickListener {
	
	final TopicActivity.TopicFragment fragment;
	
	public TopicTabClickListener(TopicActivity.TopicFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int tag = (Integer) v.getTag();
		if (tag != TopicActivity.TopicFragment.getSelectedIndex(fragment)) {
			TopicActivity.TopicFragment.setPendingIndex(fragment ,tag);
			TopicActivity.TopicFragment.showRecommendDialog(fragment);
		}
	}

}
