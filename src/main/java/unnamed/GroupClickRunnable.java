/*
 * Runnable that carries out a click on the list's current group position. It first offers the
 * click to the list's group click listener. When there is no listener, or the listener returns
 * false, it toggles the group between expanded and collapsed and selects it.
 */
package unnamed;

import com.yixia.girl.ui.record.view.PinnedGroupExpandableListView;

public class GroupClickRunnable implements Runnable {

    final PinnedGroupExpandableListView view;

    public GroupClickRunnable(PinnedGroupExpandableListView expandableListView) {
        view = expandableListView;
    }

    @Override
    public void run() {
        // The listener receives the list, the pressed view, the group position and the adapter's
        // id for that group; a missing listener counts as not handled.
        boolean listenerHandled = (PinnedGroupExpandableListView.getOnGroupClickListener(view) != null)
                ? PinnedGroupExpandableListView.getOnGroupClickListener(view).onGroupClick(view, PinnedGroupExpandableListView.getPressedView(view), PinnedGroupExpandableListView.getGroupPosition(view),
                PinnedGroupExpandableListView.getExpandableAdapter(view).getGroupId(PinnedGroupExpandableListView.getGroupPosition(view)))
                : false;

        // Toggle the group unless the listener consumed the click
        if (!listenerHandled) {

            // Whether to collapse or expand is decided by the adapter's isGroupExpanded, not by
            // the list.
            if (PinnedGroupExpandableListView.getExpandableAdapter(view).isGroupExpanded(PinnedGroupExpandableListView.getGroupPosition(view))) {

                view.collapseGroup(PinnedGroupExpandableListView.getGroupPosition(view));

            } else {
                view.expandGroup(PinnedGroupExpandableListView.getGroupPosition(view));
            }
            // The group is selected after either toggle, including a collapse.
            view.setSelectedGroup(PinnedGroupExpandableListView.getGroupPosition(view));
        }
    }

}
