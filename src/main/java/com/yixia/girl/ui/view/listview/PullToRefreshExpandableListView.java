/*
 * Expandable list that installs PullToRefreshExpandableScrollListener as its real scroll listener
 * and stores a caller's listener and an at-top flag for that class to reach through static
 * accessors; it has no refresh header or touch handling of its own.
 */
package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.PullToRefreshExpandableScrollListener;

public class PullToRefreshExpandableListView extends ExpandableListView {

    private AbsListView.OnScrollListener onScrollListener;
    private boolean atTop = true;

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new PullToRefreshExpandableScrollListener(this));
    }

    public static AbsListView.OnScrollListener getOnScrollListener(PullToRefreshExpandableListView listView) {
        return listView.onScrollListener;
    }

    public static void setAtTop(PullToRefreshExpandableListView listView, boolean atTop) {
        listView.atTop = atTop;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }
}
