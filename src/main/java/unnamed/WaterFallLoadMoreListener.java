/*
 * Load-more callback for the waterfall list. When the fragment is available, it either tells the
 * list that loading has ended, passing the endReached field, or asks the fragment for the next
 * page.
 */
package unnamed;

import com.yixia.girl.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;

public class WaterFallLoadMoreListener implements WaterFallListView.OnLoadMoreListener {
    final FragmentWaterFallPagePull pull;

    public WaterFallLoadMoreListener(FragmentWaterFallPagePull pull) {
        this.pull = pull;
    }

    @Override
    public void onLoadMore() {
        if (FragmentWaterFallPagePull.isAvailable(pull)) {
            if (pull.isEndReached()) {
                ((WaterFallListView) pull.listView).setLoadEnd(pull.endReached);
            } else {
                pull.loadMoreIfNeeded();
            }
        }
    }
}
