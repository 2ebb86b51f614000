/*
 * Opens the list's context menu on a long press over the pressed group view. Before opening it,
 * the listener stores context menu info for that group where AbsListView keeps it, so menu
 * handlers receive the group's packed position and id.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.yixia.girl.ui.record.view.PinnedGroupExpandableListView;

public class LongPressListener extends GestureDetector.SimpleOnGestureListener {

    final PinnedGroupExpandableListView view;

    public LongPressListener(PinnedGroupExpandableListView pinnedGroupExpandableListView2) {
        view = pinnedGroupExpandableListView2;
    }

    public void onLongPress(MotionEvent e) {

        // Nothing happens when no view is pressed or when the pressed view is itself
        // long-clickable.
        if (PinnedGroupExpandableListView.getPressedView(view) != null && !PinnedGroupExpandableListView.getPressedView(view).isLongClickable()) {

            // getPackedPositionForGroup encodes the group position as a group-type packed
            // position; the id comes from the adapter for the same group.
            ExpandableListView.ExpandableListContextMenuInfo contextMenuInfo =
                    new ExpandableListView.ExpandableListContextMenuInfo(PinnedGroupExpandableListView.getPressedView(view),
                            ExpandableListView.getPackedPositionForGroup(PinnedGroupExpandableListView.getGroupPosition(view)),
                            PinnedGroupExpandableListView.getExpandableAdapter(view).getGroupId(PinnedGroupExpandableListView.getGroupPosition(view)));

            // The context menu info field is private in AbsListView, so it is set via reflection
            ReflectUtil.setField(AbsListView.class, "mContextMenuInfo", view, contextMenuInfo);
            // The menu is shown only after the field is written, so it reads the new info.
            view.showContextMenu();
        }
    }

}
