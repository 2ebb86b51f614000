/*
 * Applies a drag reorder of feed tabs to the tab data, the persisted cache and the tab bar
 * together. The moved item is removed and reinserted at the target index, and the whole list is
 * saved as JSON under cache_feed_types. The matching radio button is rebuilt at its new index and
 * the pager is refreshed. Selection is restored from the stored location tab name, because indexes
 * shift after a move.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.yixia.girl.ui.home.FragmentFeedTabs;

public class TabsDragListener implements ItemMoveAdapter {

    final FragmentFeedTabs tabs;

    public TabsDragListener(FragmentFeedTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition) {
        // Example: tabs [A,B,C] moving 0 to 2. Removing A gives [B,C], then inserting at 2 gives
        // [B,C,A].
        CategoryItem item = FragmentFeedTabs.getFeedTabs(tabs).get(fromPosition);
        FragmentFeedTabs.getFeedTabs(tabs).remove(fromPosition);
        FragmentFeedTabs.getFeedTabs(tabs).add(toPosition, item);
        PrefsHelper.saveString("cache_feed_types", ApiClient.toJson(FragmentFeedTabs.getFeedTabs(tabs)));
        // The title is read before removeViewAt, while the button is still at fromPosition.
        String title = ((RadioButton) tabs.tabRadioGroup.getChildAt(fromPosition)).getText().toString();
        tabs.tabRadioGroup.removeViewAt(fromPosition);
        FragmentFeedTabs.addTabButtonFromOuter(tabs, tabs.getContext(), title, toPosition);
        FragmentFeedTabs.getPagerAdapter(tabs).notifyDataSetChanged();
        int tabIndex = tabs.indexOfTab(FragmentFeedTabs.getLocationTabName(tabs));
        tabs.tabRadioGroup.checkIndex(tabIndex);
        FragmentFeedTabs.selectTabFromOuter(tabs, tabIndex);
    }
}
