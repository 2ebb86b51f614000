/*
 * An AdapterView shell that stores a ListAdapter and holds a gesture-detector field reachable
 * through a static accessor; it keeps no selection, so getSelectedView yields null and
 * setSelection does nothing.
 */
package com.yixia.girl.ui.record.xkx;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private GestureDetector gestureDetector;

    public HorizontalListView(Context context) {
        super(context);
    }

    /**
     * Static accessor so code outside the view can read the private detector field.
     */
    public static GestureDetector getGestureDetector(HorizontalListView view) {
        return view.gestureDetector;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setSelection(int position) {
    }
}
