/*
 * Clears the pinned header of a PinnedGroupExpandableListView by passing null to setPinnedHeader
 * whenever the observed adapter reports that its data changed or became invalid.
 */
package unnamed;

import android.database.DataSetObserver;

import com.yixia.girl.ui.record.view.PinnedGroupExpandableListView;

public class AdapterDataObserver extends DataSetObserver {

    final PinnedGroupExpandableListView view;

    public AdapterDataObserver(PinnedGroupExpandableListView expandableListView) {
        view = expandableListView;
    }

    @Override
    public void onChanged() {
        PinnedGroupExpandableListView.setPinnedHeader(view, null);
    }

    @Override
    public void onInvalidated() {
        PinnedGroupExpandableListView.setPinnedHeader(view, null);
    }

}
