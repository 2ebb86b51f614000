package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.message.CategoryActivity;

public class CategoryRefreshListener implements View.OnClickListener {
	final CategoryActivity.FragmentCategory target;

	public CategoryRefreshListener(CategoryActivity.FragmentCategory target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		CategoryActivity.FragmentCategory.reload(target);
	}

}
