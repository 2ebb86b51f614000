/*
 * Requests a fresh layout of a HorizontalListView each time it runs, so a layout pass can be
 * queued for later.
 */
package unnamed;

import com.yixia.girl.ui.record.xkx.HorizontalListView;

public class HorizontalListViewLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    public HorizontalListViewLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
