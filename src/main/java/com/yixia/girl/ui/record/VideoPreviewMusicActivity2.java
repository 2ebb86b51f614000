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

/**
 * 音乐库：按分类分页显示在线音乐，可试听、下载、选用(结果返回给拍摄/预览页)
 */
public class VideoPreviewMusicActivity2 extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** 音乐下载广播 */
    public static final String DOWNLOAD_ACTION = "com.yixia.girl.broadcast.music.download";
    /** 音乐下载的类型(ThemeDownloader) */
    public static final int MUSIC_TYPE = 13;

    /** 试听播放器 */
    public MediaPlayer player;
    /** 当前试听音乐的总时长 */
    public int duration;
    /** 试听进度处理 */
    public Handler progressHandler;
    /** 试听进度定时 */
    public Runnable progressRunnable;

    /** 选中了音乐，关闭时返回 */
    public boolean selectedFlag;
    /** 选中的音乐 */
    public String pendingId;

    /** 下载中的音乐 url -> item */
    public HashMap<String, MusicItem> downloadMap = new HashMap<String, MusicItem>();

    protected ViewPager viewPager;
    protected LinearLayout tabsLayout;
    protected View loadingView;
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    protected List<TitleCategory> categories = new ArrayList<TitleCategory>();
    protected int currentPage;
    /** 正在试听的分页 */
    protected int playingPage = -1;
    /** 正在试听的音乐名称 */
    protected String currentMusic;
    /** 正在试听的音乐标识(主题名) */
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
        initPlayHandlers();

        downloadReceiver = ThemeDownloader.createReceiver(DOWNLOAD_ACTION, this, VideoApplication.getThemeDir(), downloadMap, new MusicDownloadListener());
        registerReceiver(downloadReceiver, new IntentFilter(DOWNLOAD_ACTION));

        loadCategories();
    }

    /** 试听进度的 Handler 和定时任务 */
    protected void initPlayHandlers() {
        progressHandler = new MusicPlaybackHandler(this);
        progressRunnable = new ProgressUpdateRunnable(this);
    }

    /** 分类对应的分页 */
    protected Fragment createPage(int index, TitleCategory category) {
        return FragmentNewOnlineMusic.newInstance(category.typeId);
    }

    private void loadCategories() {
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
            if (result == null || result.isEmpty()) {
                ToastHelper.showNetworkError();
                return;
            }
            setCategories(result);
        }
    }

    protected void setCategories(List<TitleCategory> result) {
        categories.clear();
        categories.addAll(result);
        fragments.clear();
        tabsLayout.removeAllViews();
        int padding = DensityUtils.dipToPx(this, 12f);
        for (int i = 0; i < categories.size(); i++) {
            TitleCategory category = categories.get(i);
            category.index = i;
            fragments.add(createPage(i, category));
            TextView tab = new TextView(this);
            tab.setText(category.typeName);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(new PageTabClickListener(this));
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        viewPager.setAdapter(new PageAdapter());
        setPage(0);
    }

    class PageAdapter extends FragmentPagerAdapter {

        PageAdapter() {
            super(getSupportFragmentManager());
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

    /** 切换到第 page 页，刷新标签状态 */
    public void setPage(int page) {
        currentPage = page;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == page);
        }
    }

    // ---------------- 试听 ----------------

    /** 试听本地音乐文件 */
    public void play(String path, String name, String key) {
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

    /** 停止试听 */
    public void stop() {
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

    /** 清除选中，停止试听 */
    public void clearSelection() {
        selectedFlag = false;
        pendingId = null;
        stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressHandler.sendEmptyMessage(1);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
        refreshPages();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        return true;
    }

    // ---------------- 下载 ----------------

    /** 下载音乐 */
    public void download(MusicItem item) {
        if (item == null) {
            return;
        }
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastHelper.showNetworkError();
            return;
        }
        if (item.url == null) {
            item.url = item.downloadUrl;
        }
        if (item.fileName == null) {
            item.fileName = item.name;
        }
        ThemeDownloader.download(this, DOWNLOAD_ACTION, item, VideoApplication.getThemeDir(), downloadMap, null, MUSIC_TYPE);
        VideoApplication.getInstance().itemMap.put(item.url, item);
    }

    /** 开始下载 */
    public void startDownload(MusicItem item) {
        download(item);
    }

    /** 刷新所有分页的列表 */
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
            if (item != null && progress != null) {
                item.downloadProgress = progress;
            }
            refreshPages();
            return true;
        }

        @Override
        public void onFinished(String action, MusicItem item) {
            if (item != null) {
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
        if (player != null && player.isPlaying()) {
            stop();
            refreshPages();
        }
    }

    @Override
    protected void onDestroy() {
        stop();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    // accessors used by the listeners / handlers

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
