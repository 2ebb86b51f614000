/*
 * Music-picker screen that builds one page per category and plays local music files while
 * remembering which list row is playing. play resolves a playable path with musicFile, hands it to
 * the inherited player, then records the item, its group and child positions and the row's
 * progress bar. stop clears that record back to null and -1. Static getters expose this state and
 * the inherited pager outside the class.
 */
package com.yixia.girl.ui.record.xkx;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.yixia.girl.ui.record.VideoPreviewMusicActivity2;

import java.io.File;

import unnamed.MusicGroupTickRunnable;
import unnamed.MusicItem;
import unnamed.MusicProgressHandler;
import unnamed.TitleCategory;

public class MusicGroupXKXActivity extends VideoPreviewMusicActivity2 {

    public Handler handler;

    private MusicItem playingMusic;
    private int groupPosition = -1;
    private int childPosition = -1;
    private ProgressBar progressView;

    /**
     * One handler object is stored both in the public field and in the inherited progressHandler,
     * so both names refer to the same instance.
     */
    @Override
    protected void initPlayHandlers() {
        handler = new MusicProgressHandler(this);
        progressHandler = handler;
        progressRunnable = new MusicGroupTickRunnable(this);
    }

    @Override
    protected Fragment createPage(int index, TitleCategory category) {
        // Categories whose secondCategory is 1 get the grouped fragment; every other value,
        // including 0, gets the flat one.
        if (category.secondCategory == 1) {
            return FragmentGroupOnlineMusic.newInstance(category.typeId);
        }
        return FragmentNotGroupOnlineMusic.newInstance(category.typeId);
    }

    public void play(MusicItem item, int group, int child, ProgressBar progress) {
        String path = musicFile(item);
        // When no playable file resolves, playback is skipped and the previously recorded item,
        // positions and progress bar stay as they were.
        if (path == null) {
            return;
        }
        // The playing state is recorded only after the inherited play call returns.
        play(path, item.name, item.themeName);
        playingMusic = item;
        groupPosition = group;
        childPosition = child;
        progressView = progress;
    }

    public static String musicFile(MusicItem item) {
        if (item == null || item.path == null) {
            return null;
        }
        // A path already ending in .mp3, in any letter case since it is upper-cased first, is
        // returned as is without checking that the file exists.
        if (item.path.toUpperCase().endsWith(".MP3")) {
            return item.path;
        }
        // Otherwise the path is treated as a folder: path /music with name song gives
        // /music/song.mp3, returned only if that file exists, else null.
        String path = item.path + File.separator + item.name + ".mp3";
        return new File(path).exists() ? path : null;
    }

    @Override
    public void stop() {
        super.stop();
        playingMusic = null;
        // -1 marks that no group or child row is playing, matching the field defaults.
        groupPosition = -1;
        childPosition = -1;
        progressView = null;
    }

    @Override
    protected void refreshPages() {
        // Each page is refreshed through its concrete type; fragments of any other type are
        // skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof FragmentNotGroupOnlineMusic) {
                ((FragmentNotGroupOnlineMusic) fragment).refreshList();
            } else if (fragment instanceof FragmentGroupOnlineMusic) {
                ((FragmentGroupOnlineMusic) fragment).refreshList();
            }
        }
    }

    public static ViewPager getVpContainer(MusicGroupXKXActivity activity) {
        return activity.viewPager;
    }

    public static MusicItem getPlayingMusic(MusicGroupXKXActivity activity) {
        return activity.playingMusic;
    }

    public static int getGroupPosition(MusicGroupXKXActivity activity) {
        return activity.groupPosition;
    }

    public static int getChildPosition(MusicGroupXKXActivity activity) {
        return activity.childPosition;
    }

    public static ProgressBar getProgressView(MusicGroupXKXActivity activity) {
        return activity.progressView;
    }
}
