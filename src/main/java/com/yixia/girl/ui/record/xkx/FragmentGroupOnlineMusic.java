/*
 * Online music screen whose tracks are grouped under headings in an expandable list. loadItems
 * fetches the groups for the fragment's category and marks tracks already saved on the device.
 * MusicGroupAdapter shows group names as headers, with one row per track beneath. Each track row
 * binds its views, may run a pending play or download through the host activity, and gets fresh
 * listeners for select, download and use. The host must be a MusicGroupXKXActivity, since getHost
 * casts to it.
 */
package com.yixia.girl.ui.record.xkx;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.FragmentOnlineMusicBase;
import com.yixia.girl.ui.record.VideoPreviewMusicActivity2;
import com.yixia.star.R;

import java.util.List;

import unnamed.CameraMusicApi;
import unnamed.GroupMusicDownloadItemClickListener;
import unnamed.GroupMusicItemClickListener;
import unnamed.GroupMusicSelectClickListener;
import unnamed.MusicGroupInfo;
import unnamed.MusicItem;

public class FragmentGroupOnlineMusic extends FragmentOnlineMusicBase<MusicGroupInfo> {

    private ExpandableListView groupListView;
    private MusicGroupAdapter groupAdapter;

    public static FragmentGroupOnlineMusic newInstance(int categoryId) {
        return withCategory(new FragmentGroupOnlineMusic(), categoryId);
    }

    @Override
    protected void initList(View view) {
        // The base layout holds both a flat list and a grouped list; this screen hides the first
        // and shows the second.
        view.findViewById(R.id.music_list).setVisibility(View.GONE);
        groupListView = (ExpandableListView) view.findViewById(R.id.music_group_list);
        groupListView.setVisibility(View.VISIBLE);
        groupAdapter = new MusicGroupAdapter(this);
        groupListView.setAdapter(groupAdapter);
    }

    @Override
    protected List<MusicGroupInfo> loadItems() {
        // Called with the fixed arguments 1 and 100 for this fragment's category; a null result is
        // passed through unchanged.
        List<MusicGroupInfo> result = CameraMusicApi.getMusicCategoryList(getActivity(), VideoApplication.getToken(), 1, 100, categoryId);
        if (result != null) {
            for (MusicGroupInfo group : result) {
                // Groups without a track list are skipped, matching getChildrenCount, which treats
                // them as empty.
                if (group.musics != null) {
                    markDownloaded(getActivity(), group.musics, VideoPreviewMusicActivity2.MUSIC_TYPE);
                }
            }
        }
        return result;
    }

    @Override
    public void refreshList() {
        // The adapter is null until initList has run, so a refresh before that is dropped.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    public void updateProgress(MusicItem music, int group, int child, int position, int duration, ProgressBar progressView) {
        // Percent of the track played: 1500 of 6000 gives 25. The duration check avoids dividing
        // by zero.
        if (progressView != null && duration > 0) {
            progressView.setProgress(position * 100 / duration);
        }
    }

    public static class MusicGroupAdapter extends BaseExpandableListAdapter {

        public final FragmentGroupOnlineMusic fragment;
        public int selectedGroup = -1;
        public int selectedChild = -1;
        /**
         * The one row drawn expanded is where both indexes match; -1 means none. The static
         * setSelectedGroup and setSelectedChild helpers write these, not the public selected
         * fields.
         */
        private int expandedGroup = -1;
        private int expandedChild = -1;

        public MusicGroupAdapter(FragmentGroupOnlineMusic fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getGroupCount() {
            // Reads the fragment's items list directly, so refreshList must follow any change to
            // that list.
            return fragment.items.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<MusicItem> musics = fragment.items.get(groupPosition).musics;
            return musics == null ? 0 : musics.size();
        }

        @Override
        public MusicGroupInfo getGroup(int groupPosition) {
            return fragment.items.get(groupPosition);
        }

        @Override
        public MusicItem getChild(int groupPosition, int childPosition) {
            return fragment.items.get(groupPosition).musics.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is why hasStableIds returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_online_music_group, parent, false);
            }
            MusicGroupInfo group = getGroup(groupPosition);
            ((TextView) convertView).setText(group.groupName != null ? group.groupName : group.coverUrl);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MusicItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_online_music, parent, false);
                holder = new MusicItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MusicItemHolder) convertView.getTag();
            }
            MusicItem item = getChild(groupPosition, childPosition);
            // Both indexes must match, so the same child index in another group stays collapsed.
            boolean expanded = groupPosition == expandedGroup && childPosition == expandedChild;
            holder.viewHolder.bind(item, expanded);
            // Passing both group and child indexes lets a pending play reach the right row.
            FragmentNotGroupOnlineMusic.applyPending(getHost(fragment), item, groupPosition, childPosition, holder.viewHolder);

            // Listeners are made on every bind, so a reused row always acts on its current track
            // and position.
            holder.viewHolder.name.setOnClickListener(new GroupMusicSelectClickListener(this, holder, item, groupPosition, childPosition));
            holder.viewHolder.downloadButton.setOnClickListener(new GroupMusicDownloadItemClickListener(this, item, holder));
            holder.viewHolder.useButton.setOnClickListener(new GroupMusicItemClickListener(fragment, item));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public static void setSelectedGroup(MusicGroupAdapter adapter, int group) {
            adapter.expandedGroup = group;
        }

        public static void setSelectedChild(MusicGroupAdapter adapter, int child) {
            adapter.expandedChild = child;
        }
    }

    /**
     * Separate holder type for grouped rows; all its views come from the parent holder.
     */
    public static class MusicItemHolder extends FragmentNotGroupOnlineMusic.MusicItemHolder {

        public MusicItemHolder(View view) {
            super(view);
        }
    }

    /**
     * getActivity returns null once the fragment is detached, and applyPending then treats that as
     * no host.
     */
    public static MusicGroupXKXActivity getHost(FragmentGroupOnlineMusic fragment) {
        return (MusicGroupXKXActivity) fragment.getActivity();
    }
}
