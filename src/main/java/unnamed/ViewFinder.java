/*
 * Memoises findViewById results per parent view, so repeated lookups of the same id skip the
 * view-tree search.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    // Child views are cached in a SparseArray stored as the view's tag.
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {

        // The cast assumes the tag is unset or a SparseArray from earlier calls; any other tag
        // object fails with ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing child is stored as null, which get treats as absent, so it is searched for
            // again next time.
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }
}
