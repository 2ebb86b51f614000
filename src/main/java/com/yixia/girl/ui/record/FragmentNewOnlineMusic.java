/*
 * Lists the online music of one category, using the base class for loading and data, and marks at
 * most one playing and one selected row as expanded. The adapter gives each row a MusicViewHolder
 * wrapping a RowItem and wires the name, download and status views to listener classes that
 * receive this fragment. The use button reports back here, and for a downloaded item it writes the
 * item's id into the hosting VideoPreviewMusicActivity2 and finishes it. Code outside the fragment
 * moves the play progress bars through updateProgress and sets the two positions through the
 * static setters.
 */
package com.yixia.girl.ui.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

import java.util.List;

import unnamed.MusicDownloadClickListener;
import unnamed.MusicItem;
import unnamed.MusicPlayClickListener;
import unnamed.MusicSelectClickListener;
import unnamed.StringUtils;

public class FragmentNewOnlineMusic extends FragmentOnlineMusicBase<MusicItem> implements View.OnClickListener {

    /**
     * Both positions are list indexes, with -1 meaning no row; a row expands when its index equals
     * either one.
     */
    private int playingPosition = -1;
    private int selectedPosition = -1;

    public FragmentNewOnlineMusic() {
        // The adapter is created in the constructor so it already exists when the base class's
        // initList attaches it to the list view.
        adapter = new MusicAdapter();
    }

    public static FragmentNewOnlineMusic newInstance(int categoryId) {
        return withCategory(new FragmentNewOnlineMusic(), categoryId);
    }

    @Override
    protected List<MusicItem> loadItems() {
        return loadCategoryMusics();
    }

    /**
     * Only rows that are on screen are updated, found by comparing each row's bound item name with
     * name; the bar gets a percentage, e.g. position 15000 of duration 60000 gives 25.
     */
    public void updateProgress(String name, int position, int duration, String key) {
        // A zero or negative duration returns early, which also keeps the division below from
        // dividing by zero.
        if (listView == null || duration <= 0) {
            return;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            Object tag = listView.getChildAt(i).getTag();
            // Children without a MusicViewHolder tag are skipped.
            if (tag instanceof MusicViewHolder) {
                RowItem row = ((MusicViewHolder) tag).rowItem;
                if (row.item != null && StringUtils.equals(row.item.name, name)) {
                    row.playProgress.setProgress(position * 100 / duration);
                }
            }
        }
    }

    class MusicAdapter extends ItemAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicViewHolder holder;
            // A new row view is inflated only when the list has none to recycle; the holder stored
            // as its tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_online_music, parent, false);
                holder = new MusicViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MusicViewHolder) convertView.getTag();
            }
            MusicItem item = getItem(position);
            // pendingDownload is cleared before the download is started, so a later getView for
            // the same item does not start it again; the download only runs when the item is
            // selectable.
            if (item.pendingDownload) {
                item.pendingDownload = false;
                if (item.isSelectable()) {
                    getMusicPlayer(FragmentNewOnlineMusic.this).download(item);
                }
            }
            RowItem row = holder.rowItem;
            // Binding again on every getView keeps recycled views from showing another item's
            // state.
            row.bind(item, position == playingPosition || position == selectedPosition, row.actionButton, row.statusView);

            row.name.setOnClickListener(new MusicSelectClickListener(FragmentNewOnlineMusic.this, holder, item, position));
            row.actionButton.setOnClickListener(new MusicDownloadClickListener(FragmentNewOnlineMusic.this, item, holder));
            final MusicPlayClickListener play = new MusicPlayClickListener(FragmentNewOnlineMusic.this, item);
            // A final copy of the position lets the anonymous listener record which row was
            // tapped.
            final int at = position;
            row.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is marked selected before the play listener runs, then refreshList
                    // redraws the list so that row expands.
                    selectedPosition = at;
                    play.onClick(v);
                    refreshList();
                }
            });
            // The item is stored as the button's tag so onClick can tell which item's button was
            // pressed.
            row.useButton.setTag(item);
            row.useButton.setOnClickListener(FragmentNewOnlineMusic.this);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Object tag = v.getTag();
        if (tag instanceof MusicItem) {
            MusicItem item = (MusicItem) tag;
            // Only a downloaded item is returned to the host; taps on other items do nothing.
            if (item.isDownloaded()) {
                VideoPreviewMusicActivity2 host = getMusicPlayer(this);
                host.selectedFlag = true;
                host.pendingId = item.id;
                host.finish();
            }
        }
    }

    public static class MusicViewHolder {
        public RowItem rowItem;

        public MusicViewHolder(View view) {
            rowItem = new RowItem(view);
        }
    }

    public static class RowItem extends MusicRow {
        public TextView actionButton;
        public TextView statusView;

        public RowItem(View view) {
            super(view);
            actionButton = (TextView) view.findViewById(R.id.music_download);
            statusView = (TextView) view.findViewById(R.id.music_state);
        }

        public boolean isDownloaded() {
            return item != null && item.isDownloaded();
        }
    }

    /**
     * Casts the hosting activity, so it throws ClassCastException if the fragment sits in any
     * other activity.
     */
    public static VideoPreviewMusicActivity2 getMusicPlayer(FragmentNewOnlineMusic fragment) {
        return (VideoPreviewMusicActivity2) fragment.getActivity();
    }

    /**
     * Changes the field only; callers must refresh the list to show the change.
     */
    public static void setPlayingPosition(FragmentNewOnlineMusic fragment, int position) {
        fragment.playingPosition = position;
    }

    public static void setSelectedPosition(FragmentNewOnlineMusic fragment, int position) {
        fragment.selectedPosition = position;
    }
}
