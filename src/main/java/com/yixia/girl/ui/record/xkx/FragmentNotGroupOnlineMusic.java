/*
 * Online music screen that shows the category's tracks as one flat list, loaded through the base
 * class. MusicAdapter binds each row, expands the row whose position equals selectedGroup, runs
 * any pending play or download and sets fresh click listeners. applyPending, RowViews and
 * MusicItemHolder are shared with the grouped screen. That screen passes real group and child
 * indexes, where this one passes the position and -1.
 */
package com.yixia.girl.ui.record.xkx;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.girl.ui.record.FragmentOnlineMusicBase;
import com.yixia.star.R;

import java.util.List;

import unnamed.MusicItem;
import unnamed.NotGroupMusicDownloadClickListener;
import unnamed.NotGroupMusicItemClickListener;
import unnamed.NotGroupMusicSelectClickListener;

public class FragmentNotGroupOnlineMusic extends FragmentOnlineMusicBase<MusicItem> {

    private int selectedGroup = -1;
    private int selectedChild = -1;

    public FragmentNotGroupOnlineMusic() {
        adapter = new MusicAdapter();
    }

    public static FragmentNotGroupOnlineMusic newInstance(int categoryId) {
        return withCategory(new FragmentNotGroupOnlineMusic(), categoryId);
    }

    @Override
    protected List<MusicItem> loadItems() {
        return loadCategoryMusics();
    }

    public void updateProgress(MusicItem music, int position, int duration, ProgressBar progressView) {
        if (progressView != null && duration > 0) {
            // Same percent rule as the grouped screen: position 3000 of 12000 gives 25.
            progressView.setProgress(position * 100 / duration);
        }
    }

    class MusicAdapter extends ItemAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_online_music, parent, false);
                holder = new MusicItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MusicItemHolder) convertView.getTag();
            }
            MusicItem item = getItem(position);
            // Only the row at selectedGroup is expanded, and -1 expands none.
            boolean expanded = position == selectedGroup;
            holder.viewHolder.bind(item, expanded);
            // Child index -1 marks a flat row with no group.
            applyPending(getHost(FragmentNotGroupOnlineMusic.this), item, position, -1, holder.viewHolder);

            holder.viewHolder.name.setOnClickListener(new NotGroupMusicSelectClickListener(FragmentNotGroupOnlineMusic.this, holder, item, position));
            holder.viewHolder.downloadButton.setOnClickListener(new NotGroupMusicDownloadClickListener(FragmentNotGroupOnlineMusic.this, item, holder));
            holder.viewHolder.useButton.setOnClickListener(new NotGroupMusicItemClickListener(FragmentNotGroupOnlineMusic.this, item));
            return convertView;
        }
    }

    static void applyPending(MusicGroupXKXActivity host, MusicItem item, int group, int child, RowViews row) {
        // Does nothing unless the track was flagged and a host exists.
        if (!item.pendingApply || host == null) {
            return;
        }
        // The flag is cleared before acting, so each pending request runs at most once even when
        // the row is bound again.
        item.pendingApply = false;
        // A downloaded track plays into this row's progress bar, and a selectable track starts
        // downloading. Any other track is dropped with its flag already cleared.
        if (item.isDownloaded()) {
            host.play(item, group, child, row.playProgress);
        } else if (item.isSelectable()) {
            host.startDownload(item);
        }
    }

    public static class MusicItemHolder {
        public RowViews viewHolder;

        public MusicItemHolder(View view) {
            viewHolder = new RowViews(view);
        }
    }

    public static class RowViews extends MusicRow {
        public TextView downloadButton;
        public TextView stateView;

        public RowViews(View view) {
            super(view);
            downloadButton = (TextView) view.findViewById(R.id.music_download);
            stateView = (TextView) view.findViewById(R.id.music_state);
        }

        public boolean isSelectable() {
            return item != null && item.isSelectable();
        }

        public void bind(MusicItem item, boolean expanded) {
            bind(item, expanded, downloadButton, stateView);
            // The use button is enabled only for tracks that are downloaded.
            useButton.setEnabled(item.isDownloaded());
        }
    }

    public static MusicGroupXKXActivity getHost(FragmentNotGroupOnlineMusic fragment) {
        return (MusicGroupXKXActivity) fragment.getActivity();
    }

    /**
     * The setter alone redraws nothing; the new expanded row shows once the adapter rebinds its
     * rows.
     */
    public static void setSelectedGroup(FragmentNotGroupOnlineMusic fragment, int position) {
        fragment.selectedGroup = position;
    }

    public static void setSelectedChild(FragmentNotGroupOnlineMusic fragment, int position) {
        fragment.selectedChild = position;
    }
}
