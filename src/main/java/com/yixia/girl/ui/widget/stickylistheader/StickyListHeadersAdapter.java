/*
 * Extends a list adapter with a header view and a header id for each position; the list view shows
 * a header wherever the id changes from the previous row.
 */
package com.yixia.girl.ui.widget.stickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
