/*
 * Click handler that opens TopicActivity for the topic stored as the clicked view's tag, passing
 * its stpId as an extra and starting the activity from the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.my.FragmentTopic;

public class TopicDetailClickListener implements View.OnClickListener {

	final FragmentTopic fragment;

	public TopicDetailClickListener(FragmentTopic fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		// The view's tag must be a TopicInfo; another type throws ClassCastException and a null
		// tag throws on the stpId read.
		TopicInfo topic = (TopicInfo) v.getTag();
		Intent intent = new Intent(fragment.getActivity(), TopicActivity.class);
		intent.putExtra("stpId", topic.stpId);
		fragment.startActivity(intent);
	}

}
