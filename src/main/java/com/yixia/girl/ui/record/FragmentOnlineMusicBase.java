/*
 * Base fragment for online music lists: it reads a category id from its arguments, inflates the
 * list layout and loads items once on an AsyncTask into the shared items list that ItemAdapter
 * reads. Subclasses assign the adapter, write getView and implement loadItems. loadCategoryMusics
 * is one ready loader that fetches a category's musics and merges local download records into them
 * through markDownloaded. MusicRow holds one row's views and sets their visibility from the item's
 * download state.
 */
package com.yixia.girl.ui.record;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.star.R;

import com.yixia.girl.VideoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CameraMusicApi;
import unnamed.MusicGroupInfo;
import unnamed.MusicItem;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ThemeDownloader;

public abstract class FragmentOnlineMusicBase<T> extends FragmentBase {

    protected int categoryId;
    protected View loadingView;
    protected TextView noDataView;
    /**
     * The list is cleared and refilled in place, so the adapter always reads this same instance.
     */
    protected List<T> items = new ArrayList<T>();
    protected ListView listView;
    /**
     * Must be assigned before onViewCreated, because initList sets it on the list view.
     */
    protected ItemAdapter adapter;
    /**
     * Makes loading happen once per fragment instance; when the view is rebuilt later, the
     * existing items are kept and only the loading view is hidden.
     */
    private boolean loaded;

    /**
     * The generic type lets a subclass get its own type back, as
     * FragmentNewOnlineMusic.newInstance does.
     */
    protected static <F extends FragmentOnlineMusicBase<?>> F withCategory(F fragment, int categoryId) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initList(View view) {
        listView = (ListView) view.findViewById(R.id.music_list);
        listView.setAdapter(adapter);
    }

    protected abstract List<T> loadItems();

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected List<MusicItem> loadCategoryMusics() {
        // Runs on LoadTask's background thread and asks for page 1 with a page size of 100 for the
        // current category.
        MusicGroupInfo info = CameraMusicApi.getMusicCategoryDetail(getActivity(), VideoApplication.getToken(), 1, 100, categoryId);
        if (info == null || info.musics == null) {
            // A missing response or music list gives null, which LoadTask shows as the no-data
            // state.
            return null;
        }
        markDownloaded(getActivity(), info.musics, VideoPreviewMusicActivity2.MUSIC_TYPE);
        return info.musics;
    }

    /**
     * Fills in missing fields of server items and merges in the local download records of the
     * given type, matching them by url.
     */
    public static void markDownloaded(android.content.Context context, List<MusicItem> items, int type) {
        ArrayList<MusicItem> downloads = ThemeDownloader.queryDownloads(context, type);
        HashMap<String, MusicItem> map = new HashMap<String, MusicItem>();
        // Records without a url cannot be matched and are left out; a later record with the same
        // url replaces an earlier one.
        for (MusicItem downloaded : downloads) {
            if (downloaded.url != null) {
                map.put(downloaded.url, downloaded);
            }
        }
        for (MusicItem item : items) {
            // The fallbacks chain, so url ends up as the first non-null of url, downloadUrl and
            // downUrl.
            if (item.downloadUrl == null) {
                item.downloadUrl = item.downUrl;
            }
            if (item.url == null) {
                item.url = item.downloadUrl;
            }
            // cachePath is copied into path only when localState is 0 and no path is set.
            if (item.localState == 0 && item.path == null) {
                item.path = item.cachePath;
            }
            if (item.fileName == null) {
                item.fileName = item.name;
            }
            // An item with no url never matches a download.
            MusicItem downloaded = item.url == null ? null : map.get(item.url);
            if (downloaded != null) {
                // A match marks the item as local, with status and localState set to 0 and both
                // localPath and path pointing at the downloaded file.
                item.status = 0;
                item.localState = 0;
                item.localPath = downloaded.localPath;
                item.path = downloaded.localPath;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_music, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments categoryId stays 0, and Bundle.getInt also gives 0 when the key is
        // missing.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");
        }
        loadingView = view.findViewById(R.id.loading);
        noDataView = (TextView) view.findViewById(R.id.nodata);
        // initList needs the subclass's adapter to be assigned already.
        initList(view);
        if (!loaded) {
            loaded = true;
            new LoadTask().execute();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    class LoadTask extends AsyncTask<Void, Void, List<T>> {

        @Override
        protected List<T> doInBackground(Void... params) {
            // When offline this returns null without calling loadItems, which ends in the network
            // message below.
            if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                return null;
            }
            return loadItems();
        }

        @Override
        protected void onPostExecute(List<T> result) {
            // The fragment may have been detached or the activity closed while loading, so its
            // views are left alone.
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            // A null result and an empty list both leave items empty and show the no-data view.
            items.clear();
            if (result != null) {
                items.addAll(result);
            }
            if (items.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                // The network is checked again to tell an empty category apart from a lost
                // connection.
                if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                    noDataView.setText("暂无音乐");
                } else {
                    noDataView.setText(R.string.checknetwork);
                }
            }
            refreshList();
        }
    }

    /**
     * Backs the list with the fragment's items list, using each position as its id; subclasses
     * provide getView.
     */
    protected abstract class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public static class MusicRow {
        public MusicItem item;
        public TextView name;
        public ProgressBar progressBar;
        public View expandLayout;
        public ProgressBar playProgress;
        public TextView useButton;

        /**
         * Holds one row's views; bind also stores the item so later code can check it.
         */
        public MusicRow(View view) {
            name = (TextView) view.findViewById(R.id.music_name);
            progressBar = (ProgressBar) view.findViewById(R.id.music_download_progress);
            expandLayout = view.findViewById(R.id.music_expand);
            playProgress = (ProgressBar) view.findViewById(R.id.music_play_progress);
            useButton = (TextView) view.findViewById(R.id.music_use);
        }

        /**
         * A row has three states: downloading shows the progress bar, downloaded shows stateView,
         * otherwise the download button shows.
         */
        protected void bind(MusicItem item, boolean expanded, View downloadButton, View stateView) {
            this.item = item;
            // The title is preferred, and the name is used when the title is empty.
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
            // A collapsed row resets its play progress, so a recycled view shows no old progress.
            if (!expanded) {
                playProgress.setProgress(0);
            }
        }
    }
}
