package com.yixia.girl.ui.widget.stickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * StickyListHeadersListView 的数据适配器：相邻且 getHeaderId 相同的项属于同一分组，共用一个分组头。
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
