/*
 * Click handler that records the click and passes the view to the topic fragment's onItemClick
 * only when the view's parent is a LinearLayout; all other clicks are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentTopic;

public class TopicItemClickListener implements View.OnClickListener {

	final FragmentTopic fragment;

	public TopicItemClickListener(FragmentTopic fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		if (v.getParent() instanceof LinearLayout) {
			FragmentTopic.onItemClick(fragment, v);
		}
	}

}
