/*
 * Runnable that ends a press: it clears the pressed state of the list and of the pressed view, if
 * any, then invalidates the list so it redraws.
 */
package unnamed;

import com.yixia.girl.ui.record.view.PinnedGroupExpandableListView;

public class ReleasePressRunnable implements Runnable {

    final PinnedGroupExpandableListView view;

    public ReleasePressRunnable(PinnedGroupExpandableListView pinnedGroupExpandableListView) {
        view = pinnedGroupExpandableListView;
    }

    @Override
    public void run() {

        view.setPressed(false);
        if (PinnedGroupExpandableListView.getPressedView(view) != null) {
            PinnedGroupExpandableListView.getPressedView(view).setPressed(false);
        }
        view.invalidate();
    }

}
