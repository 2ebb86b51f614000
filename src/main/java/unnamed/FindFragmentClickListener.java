/*
 * Handles a click on the find page by passing it to the event tracer and then reloading the page
 * of the held fragment.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FindActivity;

public class FindFragmentClickListener implements View.OnClickListener{
	
	final FindActivity.FragmentFind fragment;
	
	public FindFragmentClickListener(FindActivity.FragmentFind fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		FindActivity.FragmentFind.reloadPage(fragment);
	}

}
