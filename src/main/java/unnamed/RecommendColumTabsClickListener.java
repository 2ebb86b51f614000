/*
 * Passes clicks to the event tracer and closes the host of the recommend-column tabs fragment only
 * when titleLeft is clicked. Other ids are ignored.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FindRecommendColumActivity;
import com.yixia.star.R;

public class RecommendColumTabsClickListener implements View.OnClickListener{
	
	final FindRecommendColumActivity.FragmentRecommendColumTabs tabs;
	
	public RecommendColumTabsClickListener(FindRecommendColumActivity.FragmentRecommendColumTabs tabs){
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.titleLeft:
			tabs.closeHost();
			break;
		}
	}

}
