/*
 * Runnable that starts a press: it calls onPressStarted, then marks the list as pressed and, if
 * there is a pressed view, marks that view too.
 */
package unnamed;

import com.yixia.girl.ui.record.view.PinnedGroupExpandableListView;

public class PressRunnable implements Runnable {

    final PinnedGroupExpandableListView view;

    public PressRunnable(PinnedGroupExpandableListView pinnedGroupExpandableListView) {

        view = pinnedGroupExpandableListView;
    }

    @Override
    public void run() {

        PinnedGroupExpandableListView.onPressStarted(view);
        view.setPressed(true);
        if (PinnedGroupExpandableListView.getPressedView(view) != null) {
            PinnedGroupExpandableListView.getPressedView(view).setPressed(true);
        }
    }

}
