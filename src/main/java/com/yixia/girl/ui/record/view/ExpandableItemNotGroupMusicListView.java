/*
 * A LoadMoreListView that only forwards its three constructors and holds a selectedPosition field
 * starting at -1.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yixia.girl.ui.view.listview.LoadMoreListView;

public class ExpandableItemNotGroupMusicListView extends LoadMoreListView {


	private Integer selectedPosition = -1;

	public ExpandableItemNotGroupMusicListView(Context context) {
		super(context);
	}

	public ExpandableItemNotGroupMusicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableItemNotGroupMusicListView(Context context, AttributeSet attrs, int level) {
		super(context, attrs, level);
	}

}
