/*
 * Theme list screen that builds one ThemeXKXFragment per theme type and keeps their download
 * displays in step with item updates. Pages load when shown through ensureLoaded, and
 * onItemUpdated pushes each progress change to every theme fragment and its detail panel.
 */
package com.yixia.girl.ui.record.xkx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yixia.girl.ui.record.theme.ThemeListActivity2;

import unnamed.MusicItem;
import unnamed.ThemePageChangeListener;
import unnamed.ThemeTabClickListener;
import unnamed.ThemeType;

public class ThemeXKXListActivity extends ThemeListActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewPager is inherited and is used here only after super.onCreate has run.
        viewPager.setOnPageChangeListener(new ThemePageChangeListener(this));
    }

    @Override
    protected View.OnClickListener createTabClickListener() {
        return new ThemeTabClickListener(this);
    }

    @Override
    protected Fragment createPage(int index, ThemeType type) {
        return new ThemeXKXFragment(index, type.typeId);
    }

    @Override
    protected void onPageShown(Fragment fragment) {
        // Only theme fragments are loaded on show; other page types are ignored.
        if (fragment instanceof ThemeXKXFragment) {
            ((ThemeXKXFragment) fragment).ensureLoaded();
        }
    }

    public void downloadMusic(MusicItem item) {
        downloadTheme(item);
    }

    @Override
    protected void onItemUpdated(MusicItem item) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ThemeXKXFragment) {
                ThemeXKXFragment xkxFragment = (ThemeXKXFragment) fragment;
                // Copies the download progress into the item's display progress before each
                // fragment refreshes it.
                item.progress = item.downloadProgress;
                xkxFragment.refreshDownloadState(item);
                // Reference comparison: the detail panel updates only when its dataManager holds
                // this exact item instance, and fragments without a dataManager are skipped.
                if (xkxFragment.dataManager != null && xkxFragment.dataManager.music == item) {
                    if (item.isDownloaded()) {
                        xkxFragment.dataManager.showDownloaded();
                    } else {
                        xkxFragment.dataManager.showDownloading(item);
                    }
                }
            }
        }
    }
}
