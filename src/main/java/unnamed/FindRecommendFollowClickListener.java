/*
 * Passes each click to the event tracer and then closes the host of the recommend-people tabs
 * fragment, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FindRecommendFolllowActivity;

public class FindRecommendFollowClickListener implements View.OnClickListener{
	
	final FindRecommendFolllowActivity.FragmentFindRecommendPeopleTabs tabs;
	
	public FindRecommendFollowClickListener(FindRecommendFolllowActivity.FragmentFindRecommendPeopleTabs tabs){
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		tabs.closeHost();
	}

}
