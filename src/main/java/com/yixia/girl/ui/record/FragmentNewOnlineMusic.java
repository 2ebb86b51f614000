package com.yixia.girl.ui.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CameraMusicApi;
import unnamed.MusicDownloadClickListener;
import unnamed.MusicGroupInfo;
import unnamed.MusicItem;
import unnamed.MusicPlayClickListener;
import unnamed.MusicSelectClickListener;
import unnamed.StringUtils;
import unnamed.ThemeDownloader;

/**
 * 音乐库中的一个分类：在线音乐列表，点击名称下载并试听，已下载的可直接试听、使用
 */
public class FragmentNewOnlineMusic extends FragmentOnlineMusicBase<MusicItem> implements View.OnClickListener {

    private ListView listView;
    private MusicAdapter adapter;
    /** 正在试听(或等待下载后试听)的位置 */
    private int playingPosition = -1;
    /** 展开的位置 */
    private int selectedPosition = -1;

    public static FragmentNewOnlineMusic newInstance(int categoryId) {
        return withCategory(new FragmentNewOnlineMusic(), categoryId);
    }

    @Override
    protected void initList(View view) {
        listView = (ListView) view.findViewById(R.id.music_list);
        adapter = new MusicAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected List<MusicItem> loadItems() {
        MusicGroupInfo info = CameraMusicApi.getMusicCategoryDetail(getActivity(), VideoApplication.getToken(), 1, 100, categoryId);
        if (info == null || info.musics == null) {
            return null;
        }
        markDownloaded(getActivity(), info.musics, VideoPreviewMusicActivity2.MUSIC_TYPE);
        return info.musics;
    }

    /** 标记已经下载到本地的音乐 */
    public static void markDownloaded(android.content.Context context, List<MusicItem> items, int type) {
        ArrayList<MusicItem> downloads = ThemeDownloader.queryDownloads(context, type);
        HashMap<String, MusicItem> map = new HashMap<String, MusicItem>();
        for (MusicItem downloaded : downloads) {
            if (downloaded.url != null) {
                map.put(downloaded.url, downloaded);
            }
        }
        for (MusicItem item : items) {
            if (item.downloadUrl == null) {
                item.downloadUrl = item.downUrl;
            }
            if (item.url == null) {
                item.url = item.downloadUrl;
            }
            if (item.localState == 0 && item.path == null) {
                item.path = item.cachePath;
            }
            if (item.fileName == null) {
                item.fileName = item.name;
            }
            MusicItem downloaded = item.url == null ? null : map.get(item.url);
            if (downloaded != null) {
                item.status = 0;
                item.localState = 0;
                item.localPath = downloaded.localPath;
                item.path = downloaded.localPath;
            }
        }
    }

    /** 刷新列表 */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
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

    class MusicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MusicItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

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
            RowItem row = holder.rowItem;
            row.item = item;
            row.name.setText(StringUtils.isNotEmpty(item.title) ? item.title : item.name);

            // 点了名称但还没下载：开始下载，下载完成后可试听
            if (item.pendingDownload) {
                item.pendingDownload = false;
                if (item.isSelectable()) {
                    getMusicPlayer(FragmentNewOnlineMusic.this).download(item);
                }
            }

            if (item.isDownloading()) {
                row.actionButton.setVisibility(View.GONE);
                row.progressBar.setVisibility(View.VISIBLE);
                row.progressBar.setProgress(item.downloadProgress);
                row.statusView.setVisibility(View.GONE);
            } else if (item.isDownloaded()) {
                row.actionButton.setVisibility(View.GONE);
                row.progressBar.setVisibility(View.GONE);
                row.statusView.setVisibility(View.VISIBLE);
            } else {
                row.actionButton.setVisibility(View.VISIBLE);
                row.actionButton.setEnabled(true);
                row.progressBar.setVisibility(View.GONE);
                row.statusView.setVisibility(View.GONE);
            }
            boolean expanded = position == playingPosition || position == selectedPosition;
            row.expandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (!expanded) {
                row.playProgress.setProgress(0);
            }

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

    /** 一行音乐的控件和数据 */
    public static class RowItem {
        public MusicItem item;
        public TextView name;
        public TextView actionButton;
        public ProgressBar progressBar;
        public TextView statusView;
        public View expandLayout;
        public ProgressBar playProgress;
        public TextView useButton;

        public RowItem(View view) {
            name = (TextView) view.findViewById(R.id.music_name);
            actionButton = (TextView) view.findViewById(R.id.music_download);
            progressBar = (ProgressBar) view.findViewById(R.id.music_download_progress);
            statusView = (TextView) view.findViewById(R.id.music_state);
            expandLayout = view.findViewById(R.id.music_expand);
            playProgress = (ProgressBar) view.findViewById(R.id.music_play_progress);
            useButton = (TextView) view.findViewById(R.id.music_use);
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
