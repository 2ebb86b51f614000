/*
 * Scroll listener for a staggered waterfall list with pull-to-refresh. It forwards both callbacks
 * to the list's external listener when one is set. After each scroll it records whether the first
 * item is at the top.
 */
package unnamed;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.girl.ui.view.waterfall.WaterFallRefreshListView;

public class WaterFallRefreshScrollListener
    implements PLA_AbsListView.OnScrollListener {

  final WaterFallRefreshListView listView;

  public WaterFallRefreshScrollListener(WaterFallRefreshListView listview) {
    listView = listview;
  }

  @Override
  public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
    if (WaterFallRefreshListView.getOnScrollListener(listView) != null)
      WaterFallRefreshListView.getOnScrollListener(listView).onScrollStateChanged(view, scrollState);
  }

  @Override
  public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visiableItemCount, int totalItemCount) {
    if (WaterFallRefreshListView.getOnScrollListener(listView) != null)
      WaterFallRefreshListView.getOnScrollListener(listView).onScroll(view, firstVisibleItem, visiableItemCount, totalItemCount);
    // Only firstVisibleItem is checked, so the list counts as at the top whenever item 0 is on
    // screen.
    if (firstVisibleItem == 0) {
      WaterFallRefreshListView.setAtTop(listView, true);
    } else {
      WaterFallRefreshListView.setAtTop(listView, false);
    }
  }
}
