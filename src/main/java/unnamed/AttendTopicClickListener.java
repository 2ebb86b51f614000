/*
 * Click handler that records each click with the NBS event tracer, then asks the attended-topic
 * fragment it holds to refresh its topics through a static helper.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.MyAttendTopicActivity;

public class AttendTopicClickListener implements View.OnClickListener {

	final MyAttendTopicActivity.FragmentMyAttendTopic fragment;

	public AttendTopicClickListener(MyAttendTopicActivity.FragmentMyAttendTopic fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		MyAttendTopicActivity.FragmentMyAttendTopic.refreshTopic(fragment);
	}

}
