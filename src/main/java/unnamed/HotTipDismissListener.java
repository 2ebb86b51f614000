/*
 * Click handler that hides the hot tips image, clears any cover on the rebang fragment, stores
 * isHotTip true in the "hot" preferences and then calls showHotPraiseTipOnce.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.FragmentTabsActivity;

public class HotTipDismissListener implements View.OnClickListener {
    final FragmentTabsActivity activity;

    public HotTipDismissListener(FragmentTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View paramView) {
        NBSEventTrace.onClickEvent(paramView);
        // 8 is View.GONE, so the image also stops taking layout space.
        FragmentTabsActivity.getHotTipsImage(this.activity).setVisibility(8);
        if (FragmentTabsActivity.getRebangFragment(this.activity) != null) {
            FragmentTabsActivity.getRebangFragment(this.activity).hideCover((VideoItemHolder) null);
        }
        SessionHelper.putBooleanPref(this.activity, "hot", "isHotTip", true);
        SessionHelper.showHotPraiseTipOnce(this.activity);
    }
}
