/*
 * Tab click handler serving either a TopicActivity topic fragment or a FragmentTopic, depending on
 * which constructor built it. In the first case a tap on a tab index other than the selected one
 * stores it as pending and shows the recommend dialog; in the second the tag index switches the
 * parent fragment's pager without animation.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.my.FragmentMyPageTab;
import com.yixia.girl.ui.my.FragmentOtherPageTab;
import com.yixia.girl.ui.my.FragmentTopic;

public class TopicTabClickListener implements View.OnClickListener {

	final FragmentTopic fragment;

	TopicActivity.TopicFragment topicFragment;

	public TopicTabClickListener(FragmentTopic fragment) {
		this.fragment = fragment;
	}

	public TopicTabClickListener(TopicActivity.TopicFragment fragment){
		this.fragment = null;
		this.topicFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		if (topicFragment != null) {
			int tag = (Integer) v.getTag();
			if (tag != TopicActivity.TopicFragment.getSelectedIndex(topicFragment)) {
				TopicActivity.TopicFragment.setPendingIndex(topicFragment ,tag);
				TopicActivity.TopicFragment.showRecommendDialog(topicFragment);
			}
			return;
		}
		if (v == null) {
			return;
		}
		if (v.getTag() == null) {
			return;
		}
		int index = (Integer) v.getTag();
		// The parent is cast to FragmentOtherPageTab or FragmentMyPageTab by isMyPage, so the
		// fragment must sit under the matching parent type or the cast throws.
		if (!FragmentTopic.isMyPage(fragment)) {
			((FragmentOtherPageTab) fragment.getParentFragment()).getViewPager().setCurrentItem(index, false);
		} else {
			((FragmentMyPageTab) fragment.getParentFragment()).getViewPager().setCurrentItem(index, false);
		}
	}

}
