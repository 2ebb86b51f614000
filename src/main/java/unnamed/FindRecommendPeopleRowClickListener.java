/*
 * Forwards a click inside a recommended-people row to dispatchVideoClick, passing both the row
 * view and the clicked child.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FragmentFindRecommendPeople;

public class FindRecommendPeopleRowClickListener implements View.OnClickListener{
	
	final FragmentFindRecommendPeople people; 
	
	public FindRecommendPeopleRowClickListener(FragmentFindRecommendPeople people){
		this.people = people;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		ViewParent itemView = v.getParent();
		// Only a LinearLayout parent counts as a row. Clicks on views with any other parent stop
		// after tracing.
		if (itemView instanceof LinearLayout) {
			FragmentFindRecommendPeople.dispatchVideoClick(people ,(View) itemView, v);
		}
	}

}
