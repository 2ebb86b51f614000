package com.yixia.girl.ui.record.xkx;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.FragmentNewOnlineMusic;
import com.yixia.girl.ui.record.FragmentOnlineMusicBase;
import com.yixia.girl.ui.record.VideoPreviewMusicActivity2;
import com.yixia.star.R;

import java.util.List;

import unnamed.CameraMusicApi;
import unnamed.MusicGroupInfo;
import unnamed.MusicItem;
import unnamed.NotGroupMusicDownloadClickListener;
import unnamed.NotGroupMusicItemClickListener;
import unnamed.NotGroupMusicSelectClickListener;
import unnamed.StringUtils;

/**
 * 对口型音乐库中不分组的分类：平铺的在线音乐列表
 */
public class FragmentNotGroupOnlineMusic extends FragmentOnlineMusicBase<MusicItem> {

    private ListView listView;
    private MusicAdapter adapter;
    /** 展开(选中)的位置 */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public static FragmentNotGroupOnlineMusic newInstance(int categoryId) {
        return withCategory(new FragmentNotGroupOnlineMusic(), categoryId);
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
        FragmentNewOnlineMusic.markDownloaded(getActivity(), info.musics, VideoPreviewMusicActivity2.MUSIC_TYPE);
        return info.musics;
    }

    /** 刷新列表 */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 更新试听进度 */
    public void updateProgress(MusicItem music, int position, int duration, ProgressBar progressView) {
        if (progressView != null && duration > 0) {
            progressView.setProgress(position * 100 / duration);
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
            MusicItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_online_music, parent, false);
                holder = new MusicItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MusicItemHolder) convertView.getTag();
            }
            MusicItem item = getItem(position);
            boolean expanded = position == selectedGroup;
            holder.viewHolder.bind(item, expanded);
            applyPending(getHost(FragmentNotGroupOnlineMusic.this), item, position, -1, holder.viewHolder);

            holder.viewHolder.name.setOnClickListener(new NotGroupMusicSelectClickListener(FragmentNotGroupOnlineMusic.this, holder, item, position));
            holder.viewHolder.downloadButton.setOnClickListener(new NotGroupMusicDownloadClickListener(FragmentNotGroupOnlineMusic.this, item, holder));
            holder.viewHolder.useButton.setOnClickListener(new NotGroupMusicItemClickListener(FragmentNotGroupOnlineMusic.this, item));
            return convertView;
        }
    }

    /** 点了名称的音乐：已下载就试听，否则开始下载 */
    static void applyPending(MusicGroupXKXActivity host, MusicItem item, int group, int child, RowViews row) {
        if (!item.pendingApply || host == null) {
            return;
        }
        item.pendingApply = false;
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

    /** 一行音乐的控件和数据 */
    public static class RowViews {
        public MusicItem item;
        public TextView name;
        public TextView downloadButton;
        public ProgressBar progressBar;
        public TextView stateView;
        public View expandLayout;
        public ProgressBar playProgress;
        public TextView useButton;

        public RowViews(View view) {
            name = (TextView) view.findViewById(R.id.music_name);
            downloadButton = (TextView) view.findViewById(R.id.music_download);
            progressBar = (ProgressBar) view.findViewById(R.id.music_download_progress);
            stateView = (TextView) view.findViewById(R.id.music_state);
            expandLayout = view.findViewById(R.id.music_expand);
            playProgress = (ProgressBar) view.findViewById(R.id.music_play_progress);
            useButton = (TextView) view.findViewById(R.id.music_use);
        }

        /** 可以开始下载(未下载也未在下载中) */
        public boolean isSelectable() {
            return item != null && item.isSelectable();
        }

        public void bind(MusicItem item, boolean expanded) {
            this.item = item;
            name.setText(StringUtils.isNotEmpty(item.title) ? item.title : item.name);
            if (item.isDownloading()) {
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(item.downloadProgress);
                stateView.setVisibility(View.GONE);
            } else if (item.isDownloaded()) {
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
            }
            expandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (!expanded) {
                playProgress.setProgress(0);
            }
            useButton.setEnabled(item.isDownloaded());
        }
    }

    public static MusicGroupXKXActivity getHost(FragmentNotGroupOnlineMusic fragment) {
        return (MusicGroupXKXActivity) fragment.getActivity();
    }

    public static void setSelectedGroup(FragmentNotGroupOnlineMusic fragment, int position) {
        fragment.selectedGroup = position;
    }

    public static void setSelectedChild(FragmentNotGroupOnlineMusic fragment, int position) {
        fragment.selectedChild = position;
    }
}
