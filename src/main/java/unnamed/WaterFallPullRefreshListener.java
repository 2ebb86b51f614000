/*
 * Waterfall pull-refresh callback. When the fragment is available, it sets refreshPending before
 * calling reload, so the flag is already set while the reload runs.
 */
package unnamed;

import com.yixia.girl.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.girl.ui.view.waterfall.WaterFallRefreshListView;

public class WaterFallPullRefreshListener implements WaterFallRefreshListView.OnRefreshListener {
    final FragmentWaterFallPagePull pull;

    public WaterFallPullRefreshListener(FragmentWaterFallPagePull pull) {
        this.pull = pull;
    }

    @Override
    public void onRefresh() {
        if (FragmentWaterFallPagePull.isAvailable(pull)) {
            pull.refreshPending = true;
            pull.reload();
        }
    }
}
