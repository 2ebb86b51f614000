/*
 * Click handler that reports the click and then calls reload on the category fragment, with no
 * network check first.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.find.FragmentCategory;

public class CategoryRefreshListener implements View.OnClickListener {
	final FragmentCategory target;

	public CategoryRefreshListener(FragmentCategory target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		target.reload();
	}

}
