/*
 * Passes each click to the event tracer, then refreshes the held column fragment only when the
 * clicked view is the nodata view. Other ids do nothing.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FragmentFindRecommendColum;
import com.yixia.star.R;

public class FindRecommendColumClickListener implements View.OnClickListener{

	final FragmentFindRecommendColum colum;

	public FindRecommendColumClickListener(FragmentFindRecommendColum colum){
		this.colum = colum;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.nodata:
			colum.refresh();
			break;
		default:
			break;
		}
	}
}
