/*
 * Shows theme categories as pager tabs, downloads themes and returns the chosen theme's name and
 * local path. The "type" extra picks which stored downloads fill downloadedMap and is also the
 * type passed to new downloads. onCreate registers a receiver for DOWNLOAD_ACTION that feeds
 * ThemeDownloadListener, then TypeLoadTask builds one ThemeFragment page and one tab per category.
 * Selecting a page marks its tab and asks that fragment to load remote themes. Download progress
 * and completion go through onItemUpdated, which pushes the item's state to every ThemeFragment.
 */
package com.yixia.girl.ui.record.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.record.VideoPreviewMusicActivity2;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CameraMusicApi;
import unnamed.DownloadListener2;
import unnamed.MediaObject;
import unnamed.MusicItem;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ThemeDownloader;
import unnamed.ThemeType;
import unnamed.ToastHelper;

public class ThemeListActivity2 extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String DOWNLOAD_ACTION = "com.yixia.girl.broadcast.theme.download";

    /**
     * Finished downloads keyed by fileName; downloadingMap holds unfinished ones keyed by url.
     */
    public HashMap<String, MusicItem> downloadedMap = new HashMap<String, MusicItem>();
    protected HashMap<String, MusicItem> downloadingMap = new HashMap<String, MusicItem>();

    protected ViewPager viewPager;
    protected LinearLayout tabsLayout;
    protected View loadingView;
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    protected int listType = 15;
    private BroadcastReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_tabs_pager);
        listType = getIntent().getIntExtra("type", 15);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabsLayout = (LinearLayout) findViewById(R.id.tabs_layout);
        loadingView = findViewById(R.id.loading);
        if (titleText != null) {
            String title = getIntent().getStringExtra("title");
            // Uses the "title" extra when it is non-empty, otherwise a fixed default title.
            titleText.setText(StringUtils.isNotEmpty(title) ? title : "MV主题");
        }
        if (titleLeft != null) {
            titleLeft.setText(R.string.dialog_cancel);
            titleLeft.setOnClickListener(this);
        }
        viewPager.setOnPageChangeListener(this);
        // Fills the map before any page is built, so pages can find stored downloads.
        loadDownloaded();

        downloadReceiver = ThemeDownloader.createReceiver(DOWNLOAD_ACTION, this, VideoApplication.getThemeDir(), downloadingMap, new ThemeDownloadListener());
        registerReceiver(downloadReceiver, new IntentFilter(DOWNLOAD_ACTION));

        new TypeLoadTask().execute();
    }

    private void loadDownloaded() {
        downloadedMap.clear();
        for (MusicItem item : ThemeDownloader.queryDownloads(this, listType)) {
            // Items without a fileName are skipped; a later item with the same name replaces an
            // earlier one.
            if (item.fileName != null) {
                downloadedMap.put(item.fileName, item);
            }
        }
    }

    /**
     * Tab clicks go to onClick, which reads the tab's index tag; subclasses may supply another
     * listener.
     */
    protected View.OnClickListener createTabClickListener() {
        return this;
    }

    protected Fragment createPage(int index, ThemeType type) {
        return new ThemeFragment(index, type.typeId);
    }

    class TypeLoadTask extends AsyncTask<Void, Void, List<ThemeType>> {

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<ThemeType> doInBackground(Void... params) {
            // The network check runs on the worker thread; a null result becomes a toast in
            // onPostExecute.
            if (!NetworkUtils.isAnyNetworkConnected(ThemeListActivity2.this)) {
                return null;
            }
            return CameraMusicApi.getCategoryList(ThemeListActivity2.this, VideoApplication.getToken());
        }

        @Override
        protected void onPostExecute(List<ThemeType> types) {
            if (isFinishing()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            if (types == null || types.isEmpty()) {
                ToastHelper.showNetworkError();
                return;
            }
            fragments.clear();
            tabsLayout.removeAllViews();
            for (int i = 0; i < types.size(); i++) {
                fragments.add(createPage(i, types.get(i)));
                // Reuses the music screen's tab builder and pager adapter, so the tab tags match
                // the page indexes.
                VideoPreviewMusicActivity2.addTab(tabsLayout, i, types.get(i).typeName, createTabClickListener());
            }
            viewPager.setAdapter(new VideoPreviewMusicActivity2.PageAdapter(getSupportFragmentManager(), fragments));
        }
    }

    public void selectTab(int index) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == index);
        }
        // The bounds check skips the fragment call for an index with no page.
        if (index >= 0 && index < fragments.size()) {
            onPageShown(fragments.get(index));
        }
    }

    protected void onPageShown(Fragment fragment) {
        if (fragment instanceof ThemeFragment) {
            ((ThemeFragment) fragment).loadRemoteThemes();
        }
    }

    public void downloadTheme(MusicItem item) {
        // Skips null items and items already downloading, so repeated taps start no duplicate
        // download.
        if (item == null || item.isDownloading()) {
            return;
        }
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastHelper.showNetworkError();
            return;
        }
        // Url fallback order is downloadUrl, then downUrl; fileName falls back to themeName and is
        // the key downloadedMap uses once the download ends.
        if (item.url == null) {
            item.url = item.downloadUrl != null ? item.downloadUrl : item.downUrl;
        }
        if (item.fileName == null) {
            item.fileName = item.themeName;
        }
        ThemeDownloader.download(this, DOWNLOAD_ACTION, item, VideoApplication.getThemeDir(), downloadingMap, null, listType);
        VideoApplication.getInstance().itemMap.put(item.url, item);
        // Updates the pages at once so the item shows its downloading state before any progress
        // arrives.
        onItemUpdated(item);
    }

    public void downloadItem(MusicItem item) {
        downloadTheme(item);
    }

    public void useItem(MusicItem item) {
        if (item == null) {
            return;
        }
        Intent data = new Intent();
        // Returns the name and local file path under "themeName" and "path", then closes.
        data.putExtra("themeName", item.themeName);
        data.putExtra("path", item.localPath);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    protected void onItemUpdated(MusicItem item) {
        for (Fragment fragment : fragments) {
            // Only MediaObject items are pushed; the detail helper is updated only when it holds
            // this exact object, compared by identity.
            if (fragment instanceof ThemeFragment && item instanceof MediaObject) {
                ThemeFragment themeFragment = (ThemeFragment) fragment;
                themeFragment.updateItemState((MediaObject) item);
                if (themeFragment.dataHelper != null && themeFragment.dataHelper.item == item) {
                    if (item.isDownloaded()) {
                        themeFragment.dataHelper.showReady(item);
                    } else {
                        themeFragment.dataHelper.showDownloading(item);
                    }
                }
            }
        }
    }

    class ThemeDownloadListener implements DownloadListener2<MusicItem> {

        @Override
        public boolean onUpdate(String action, MusicItem item, Integer progress) {
            // A null item is ignored; otherwise the stored progress, when given, is shown through
            // onItemUpdated.
            if (item != null) {
                if (progress != null) {
                    item.downloadProgress = progress;
                }
                onItemUpdated(item);
            }
            return true;
        }

        @Override
        public void onFinished(String action, MusicItem item) {
            if (item != null) {
                // On completion the progress is forced to 100 and the item moves from
                // downloadingMap to downloadedMap before the pages are updated.
                item.status = 0;
                item.localState = 0;
                item.downloadProgress = 100;
                downloadingMap.remove(item.url);
                if (item.fileName != null) {
                    downloadedMap.put(item.fileName, item);
                }
                onItemUpdated(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.titleLeft) {
            finish();
            return;
        }
        Object tag = v.getTag();
        // Tab tags are page indexes; moving the pager calls onPageSelected, which marks the tab.
        if (tag instanceof Integer) {
            viewPager.setCurrentItem((Integer) tag);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    public static ViewPager getViewPager(ThemeListActivity2 activity) {
        return activity.viewPager;
    }
}
