/*
 * Wraps another ExpandableListAdapter and forwards every data, id, view and observer call to it,
 * while recording for each group position whether that group is expanded. The record is written
 * from the isExpanded argument of getGroupView and from the expand and collapse notifications, and
 * isGroupExpanded answers from it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.yixia.star.R;

@SuppressLint("NewApi")
public class ExpandedStateAdapter extends BaseExpandableListAdapter {


    /**
     * Source of all data and views; this class adds only the expanded-state record and the
     * visibility reset.
     */
    private final ExpandableListAdapter wrappedAdapter;
    /**
     * Keyed by group position, not group id, so entries stay at their positions when groups are
     * added or removed.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    public ExpandedStateAdapter(ExpandableListAdapter adapter) {
        wrappedAdapter = adapter;
    }

    /**
     * Observers are registered on the wrapped adapter itself, so its change notifications reach
     * them without passing through this class.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return wrappedAdapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return wrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView != null) {
            Object tagVisibilityChanged = convertView.getTag(R.id.fgelv_tag_changed_visibility);
            if (tagVisibilityChanged instanceof Boolean && (Boolean) tagVisibilityChanged) {
                // A recycled view tagged as hidden is made visible again before reuse.
                convertView.setVisibility(View.VISIBLE);
            }
            // The tag is cleared on every reused view, whether or not it was set, so a restored
            // view starts its next bind untagged.
            convertView.setTag(R.id.fgelv_tag_changed_visibility, null);
        }

        // Refreshes the record from the list's own state each time the group is bound, so the
        // record also follows expansions that did not go through the notifications below.
        expandedStates.put(groupPosition, isExpanded);

        return wrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return wrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Recorded before forwarding, so the state is already current while the wrapped adapter
        // handles the notification.
        expandedStates.put(groupPosition, true);
        wrappedAdapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        expandedStates.put(groupPosition, false);
        wrappedAdapter.onGroupCollapsed(groupPosition);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return wrappedAdapter.getCombinedGroupId(groupId);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return wrappedAdapter.getCombinedChildId(groupId, childId);
    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so positions never recorded read as
     * collapsed; the boxed value is never null.
     */
    public boolean isGroupExpanded(int position) {
        Boolean expanded = expandedStates.get(position);
        return expanded != null ? expanded.booleanValue() : false;
    }
}
