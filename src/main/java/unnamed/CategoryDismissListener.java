/*
 * Closes the category activity when the clicked view is tapped, after logging the click event.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.HomePageCategoryActivity;

public class CategoryDismissListener implements View.OnClickListener {
    final HomePageCategoryActivity activity;

    public CategoryDismissListener(HomePageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        activity.dismiss();
    }
}
