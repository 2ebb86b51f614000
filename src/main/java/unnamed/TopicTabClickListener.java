package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentMyPageTab;
import com.yixia.girl.ui.my.FragmentOtherPageTab;
import com.yixia.girl.ui.my.FragmentTopic;

public class TopicTabClickListener implements View.OnClickListener {

	final FragmentTopic fragment;

	public TopicTabClickListener(FragmentTopic fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		if (v == null) {
			return;
		}
		if (v.getTag() == null) {
			return;
		}
		int index = (Integer) v.getTag();
		if (!FragmentTopic.isMyPage(fragment)) {
			((FragmentOtherPageTab) fragment.o()).getViewPager().setCurrentItem(index, false);
		} else {
			((FragmentMyPageTab) fragment.o()).getViewPager().setCurrentItem(index, false);
		}
	}

}
