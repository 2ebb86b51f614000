/*
 * ExpandableListView that keeps a pinned copy of the group header for whichever group owns the
 * first visible row. updatePinnedGroup maps that row to its group and asks the adapter for a
 * header view, rebuilding it only when the group changes. That view is measured and laid out by
 * hand, since it is never added as a child. Static accessors expose the private listeners, adapter
 * and press state to helper classes, and a press runnable built with this view is held for release
 * handling.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.ExpandedStateAdapter;
import unnamed.ReleasePressRunnable;

public class PinnedGroupExpandableListView extends ExpandableListView {

    private ExpandedStateAdapter expandableAdapter;
    private AbsListView.OnScrollListener scrollListener;
    private ExpandableListView.OnGroupClickListener onGroupClickListener;
    private boolean pinnedEnabled = true;
    private View pinnedHeader;
    /**
     * Group shown by the pinned header, or -1 when there is none or the header must be rebuilt.
     */
    private int groupPosition = -1;
    private View pressedView;
    private final Runnable releaseRunnable = new ReleasePressRunnable(this);

    public PinnedGroupExpandableListView(Context context) {
        super(context);
    }

    public static ExpandedStateAdapter getExpandableAdapter(PinnedGroupExpandableListView view) {
        return view.expandableAdapter;
    }

    public static int getGroupPosition(PinnedGroupExpandableListView view) {
        return view.groupPosition;
    }

    public static ExpandableListView.OnGroupClickListener getOnGroupClickListener(PinnedGroupExpandableListView view) {
        return view.onGroupClickListener;
    }

    public static View getPressedView(PinnedGroupExpandableListView view) {
        return view.pressedView;
    }

    public static Runnable getReleaseRunnable(PinnedGroupExpandableListView view) {
        return view.releaseRunnable;
    }

    public static AbsListView.OnScrollListener getScrollListener(PinnedGroupExpandableListView view) {
        return view.scrollListener;
    }

    public static boolean isPinnedEnabled(PinnedGroupExpandableListView view) {
        return view.pinnedEnabled;
    }

    public static void onPressStarted(PinnedGroupExpandableListView view) {
        // Cancels a queued release so it cannot fire in the middle of a new press.
        view.removeCallbacks(view.releaseRunnable);
    }

    public static void setPinnedHeader(PinnedGroupExpandableListView view, View header) {
        view.pinnedHeader = header;
        // Resetting to -1 forces the next updatePinnedGroup call to rebuild the header through the
        // adapter.
        view.groupPosition = -1;
        view.invalidate();
    }

    public static void updatePinnedGroup(PinnedGroupExpandableListView view, int firstVisibleItem) {
        long packed = view.getExpandableListPosition(firstVisibleItem);
        int group = ExpandableListView.getPackedPositionGroup(packed);
        // A negative group means the row belongs to no group, for example a list header or footer,
        // so the pin is cleared.
        if (group < 0) {
            view.pinnedHeader = null;
            view.groupPosition = -1;
            view.invalidate();
            return;
        }
        if (view.pinnedHeader == null || group != view.groupPosition) {
            boolean expanded = view.expandableAdapter.isGroupExpanded(group);
            // The old header is passed in as convertView for reuse. The adapter must be set by
            // this point.
            view.pinnedHeader = view.expandableAdapter.getGroupView(group, expanded, view.pinnedHeader, view);
            view.groupPosition = group;
            // Full list width, with the height left to the header's own content.
            view.pinnedHeader.measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.pinnedHeader.layout(0, 0, view.pinnedHeader.getMeasuredWidth(), view.pinnedHeader.getMeasuredHeight());
        }
        view.invalidate();
    }
}
