/*
 * Lets the user browse music categories in paged tabs, audition tracks, download them and return a
 * chosen id. onCreate builds the pager, prepares the playback handler and registers a receiver for
 * DOWNLOAD_ACTION that feeds MusicDownloadListener. CategoryLoadTask then fetches categories, and
 * setCategories builds one page and one tab per category. play and stop manage a single
 * MediaPlayer plus currentMusic, playKey and playingPage, which the static accessors expose, and
 * stop resets them all. finish returns pendingId when a selection is flagged.
 */
package com.yixia.girl.ui.record;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CameraMusicApi;
import unnamed.DensityUtils;
import unnamed.DownloadListener2;
import unnamed.Logger;
import unnamed.MusicItem;
import unnamed.MusicPlaybackHandler;
import unnamed.NetworkUtils;
import unnamed.PageChangeListener;
import unnamed.PageTabClickListener;
import unnamed.ProgressUpdateRunnable;
import unnamed.ThemeDownloader;
import unnamed.TitleCategory;
import unnamed.ToastHelper;

public class VideoPreviewMusicActivity2 extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * The same action is given to createReceiver and to ThemeDownloader.download, tying downloads
     * started here to this activity's receiver.
     */
    public static final String DOWNLOAD_ACTION = "com.yixia.girl.broadcast.music.download";
    /**
     * Type value passed to ThemeDownloader.download for music items.
     */
    public static final int MUSIC_TYPE = 13;

    public MediaPlayer player;
    /**
     * Cleared to 0 by every stop.
     */
    public int duration;
    public Handler progressHandler;
    public Runnable progressRunnable;

    /**
     * finish returns a result only when this is set and pendingId is non-null; clearSelection
     * resets both.
     */
    public boolean selectedFlag;
    public String pendingId;

    /**
     * Keyed by item url, the key onFinished removes, and shared with the downloader and the
     * receiver.
     */
    public HashMap<String, MusicItem> downloadMap = new HashMap<String, MusicItem>();

    protected ViewPager viewPager;
    protected LinearLayout tabsLayout;
    protected View loadingView;
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    protected List<TitleCategory> categories = new ArrayList<TitleCategory>();
    protected int currentPage;
    /**
     * -1 means nothing is playing; play stores the pager page current at the moment playback
     * begins.
     */
    protected int playingPage = -1;
    protected String currentMusic;
    protected String playKey;
    private BroadcastReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_tabs_pager);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabsLayout = (LinearLayout) findViewById(R.id.tabs_layout);
        loadingView = findViewById(R.id.loading);
        if (titleText != null) {
            titleText.setText("选择音乐");
        }
        if (titleLeft != null) {
            titleLeft.setText(R.string.dialog_cancel);
            titleLeft.setOnClickListener(this);
        }
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // Must run before any stop or play call, since stop uses progressHandler and
        // progressRunnable without a null check.
        initPlayHandlers();

        // Registered here and unregistered in onDestroy.
        downloadReceiver = ThemeDownloader.createReceiver(DOWNLOAD_ACTION, this, VideoApplication.getThemeDir(), downloadMap, new MusicDownloadListener());
        registerReceiver(downloadReceiver, new IntentFilter(DOWNLOAD_ACTION));

        loadCategories();
    }

    protected void initPlayHandlers() {
        progressHandler = new MusicPlaybackHandler(this);
        progressRunnable = new ProgressUpdateRunnable(this);
    }

    /**
     * Default page per category; subclasses override to supply other pages.
     */
    protected Fragment createPage(int index, TitleCategory category) {
        return FragmentNewOnlineMusic.newInstance(category.typeId);
    }

    private void loadCategories() {
        // Without a network only a toast is shown and no tabs are built; this class does not
        // retry.
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastHelper.showNetworkError();
            return;
        }
        new CategoryLoadTask().execute();
    }

    class CategoryLoadTask extends AsyncTask<Void, Void, List<TitleCategory>> {

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<TitleCategory> doInBackground(Void... params) {
            return CameraMusicApi.getMusicCategories(VideoPreviewMusicActivity2.this, VideoApplication.getToken());
        }

        @Override
        protected void onPostExecute(List<TitleCategory> result) {
            if (isFinishing()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            // A null or empty list is reported as a network error.
            if (result == null || result.isEmpty()) {
                ToastHelper.showNetworkError();
                return;
            }
            setCategories(result);
        }
    }

    /**
     * Categories, fragments and tabs are rebuilt in step, so index i means the same entry in
     * category.index, the fragment list and the tab tag.
     */
    protected void setCategories(List<TitleCategory> result) {
        categories.clear();
        categories.addAll(result);
        fragments.clear();
        tabsLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            TitleCategory category = categories.get(i);
            category.index = i;
            fragments.add(createPage(i, category));
            addTab(tabsLayout, i, category.typeName, new PageTabClickListener(this));
        }
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        setPage(0);
    }

    public static void addTab(LinearLayout tabsLayout, int index, String name, View.OnClickListener listener) {
        int padding = DensityUtils.dipToPx(tabsLayout.getContext(), 12f);
        TextView tab = new TextView(tabsLayout.getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(padding, 0, padding, 0);
        // The index tag lets one shared click listener tell the tabs apart.
        tab.setTag(Integer.valueOf(index));
        tab.setOnClickListener(listener);
        tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public static class PageAdapter extends FragmentPagerAdapter {
        /**
         * Keeps the caller's list itself, not a copy, so the pages match the activity's fragments
         * list.
         */
        final List<Fragment> fragments;

        public PageAdapter(FragmentManager manager, List<Fragment> fragments) {
            super(manager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Only records the page and marks its tab; the pager itself is not moved.
     */
    public void setPage(int page) {
        currentPage = page;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == page);
        }
    }

    public void play(String path, String name, String key) {
        // Releasing the previous player first means at most one track plays. The fields are set
        // before prepareAsync, and onPrepared continues once preparation ends; any setup failure
        // resets everything through stop.
        stop();
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(path);
            currentMusic = name;
            playKey = key;
            playingPage = viewPager.getCurrentItem();
            player.prepareAsync();
        } catch (Exception e) {
            Logger.logException(e);
            stop();
        }
    }

    public void stop() {
        // Removes the progress runnable and message codes 0 and 1 so no update runs after the
        // player is gone. Errors from isPlaying or release are logged and the player is dropped
        // anyway.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.removeMessages(0);
        progressHandler.removeMessages(1);
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            } catch (Exception e) {
                Logger.logException(e);
            }
            player = null;
        }
        duration = 0;
        playingPage = -1;
        currentMusic = null;
        playKey = null;
    }

    public void clearSelection() {
        selectedFlag = false;
        pendingId = null;
        stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation is asynchronous; this only sends empty message 1 to progressHandler.
        progressHandler.sendEmptyMessage(1);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
        // Refreshes the pages so none still shows the finished track as playing.
        refreshPages();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public void download(MusicItem item) {
        if (item == null) {
            return;
        }
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastHelper.showNetworkError();
            return;
        }
        // Falls back to downloadUrl and name when these are unset; url is the key for both
        // downloadMap and the application's itemMap.
        if (item.url == null) {
            item.url = item.downloadUrl;
        }
        if (item.fileName == null) {
            item.fileName = item.name;
        }
        ThemeDownloader.download(this, DOWNLOAD_ACTION, item, VideoApplication.getThemeDir(), downloadMap, null, MUSIC_TYPE);
        VideoApplication.getInstance().itemMap.put(item.url, item);
    }

    public void startDownload(MusicItem item) {
        download(item);
    }

    protected void refreshPages() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof FragmentNewOnlineMusic) {
                ((FragmentNewOnlineMusic) fragment).refreshList();
            }
        }
    }

    class MusicDownloadListener implements DownloadListener2<MusicItem> {

        @Override
        public boolean onUpdate(String action, MusicItem item, Integer progress) {
            // Progress is stored only when both values are present, but every update refreshes all
            // pages.
            if (item != null && progress != null) {
                item.downloadProgress = progress;
            }
            refreshPages();
            return true;
        }

        @Override
        public void onFinished(String action, MusicItem item) {
            if (item != null) {
                // Marks the item local, points path at the downloaded file and drops it from
                // downloadMap, so the map holds only unfinished downloads.
                item.status = 0;
                item.localState = 0;
                item.path = item.localPath;
                downloadMap.remove(item.url);
            }
            refreshPages();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.titleLeft) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Set here so both the cancel button and the back key, which calls finish, return the
        // selection; the same id goes under both keys.
        if (selectedFlag && pendingId != null) {
            Intent data = new Intent();
            data.putExtra("xkx", pendingId);
            data.putExtra("music", pendingId);
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a player that is actually playing is stopped here.
        if (player != null && player.isPlaying()) {
            stop();
            refreshPages();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and the receiver before the activity goes away.
        stop();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Static accessors let helper classes built with this activity read its protected state.
     */
    public static ViewPager getViewPager(VideoPreviewMusicActivity2 activity) {
        return activity.viewPager;
    }

    public static List<Fragment> getFragments(VideoPreviewMusicActivity2 activity) {
        return activity.fragments;
    }

    public static int getPlayingPage(VideoPreviewMusicActivity2 activity) {
        return activity.playingPage;
    }

    public static String getCurrentMusic(VideoPreviewMusicActivity2 activity) {
        return activity.currentMusic;
    }

    public static String getPlayKey(VideoPreviewMusicActivity2 activity) {
        return activity.playKey;
    }
}
