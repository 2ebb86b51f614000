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

/**
 * 音乐库中的一个分类：在线音乐列表，点击名称下载并试听，已下载的可直接试听、使用
 */
public class FragmentNewOnlineMusic extends FragmentOnlineMusicBase<MusicItem> implements View.OnClickListener {

    /** 正在试听(或等待下载后试听)的位置 */
    private int playingPosition = -1;
    /** 展开的位置 */
    private int selectedPosition = -1;

    public FragmentNewOnlineMusic() {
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
     * 更新试听进度
     *
     * @param name     试听的音乐名称
     * @param position 当前播放位置
     * @param duration 总时长
     * @param key      试听的音乐标识
     */
    public void updateProgress(String name, int position, int duration, String key) {
        if (listView == null || duration <= 0) {
            return;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            Object tag = listView.getChildAt(i).getTag();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_online_music, parent, false);
                holder = new MusicViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MusicViewHolder) convertView.getTag();
            }
            MusicItem item = getItem(position);
            // 点了名称但还没下载：开始下载，下载完成后可试听
            if (item.pendingDownload) {
                item.pendingDownload = false;
                if (item.isSelectable()) {
                    getMusicPlayer(FragmentNewOnlineMusic.this).download(item);
                }
            }
            RowItem row = holder.rowItem;
            row.bind(item, position == playingPosition || position == selectedPosition, row.actionButton, row.statusView);

            row.name.setOnClickListener(new MusicSelectClickListener(FragmentNewOnlineMusic.this, holder, item, position));
            row.actionButton.setOnClickListener(new MusicDownloadClickListener(FragmentNewOnlineMusic.this, item, holder));
            row.statusView.setOnClickListener(new MusicPlayClickListener(FragmentNewOnlineMusic.this, item));
            row.useButton.setTag(item);
            row.useButton.setOnClickListener(FragmentNewOnlineMusic.this);
            return convertView;
        }
    }

    /** 使用选中的音乐 */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Object tag = v.getTag();
        if (tag instanceof MusicItem) {
            MusicItem item = (MusicItem) tag;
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

    /** 一行音乐：下载按钮 actionButton，已下载标记 statusView */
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

    public static VideoPreviewMusicActivity2 getMusicPlayer(FragmentNewOnlineMusic fragment) {
        return (VideoPreviewMusicActivity2) fragment.getActivity();
    }

    public static void setPlayingPosition(FragmentNewOnlineMusic fragment, int position) {
        fragment.playingPosition = position;
    }

    public static void setSelectedPosition(FragmentNewOnlineMusic fragment, int position) {
        fragment.selectedPosition = position;
    }
}
