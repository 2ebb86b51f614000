/*
 * Runnable that, when run, sets the expanded flag of its ExpandableMusicListViewItemView to false
 * through that view's static setExpanded accessor.
 */
package unnamed;

import com.yixia.girl.ui.record.view.ExpandableMusicListViewItemView;

public class ExpandableItemResetTask implements Runnable {

    final ExpandableMusicListViewItemView item;

    public ExpandableItemResetTask(ExpandableMusicListViewItemView expandableMusicListViewItemView) {
        item = expandableMusicListViewItemView;
    }

    @Override
    public void run() {
        ExpandableMusicListViewItemView.setExpanded(item, false);
    }

}
