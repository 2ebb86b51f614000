/*
 * Exercises the theme store opened from a recording's preview against the fake backend. A shared
 * helper signs in, records, and opens the store from the preview. One test downloads a theme
 * through DownloaderService, whose provider is registered first, then checks the unpacked file and
 * that the used theme is passed on to publishing. The other test seeds 39 more themes and checks
 * paging by scrolling.
 */
package com.yixia.vdownload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.record.VideoRecorderActivity;
import com.yixia.girl.ui.record.theme.ThemeListActivity2;
import com.yixia.star.R;
import com.yixia.vdownload.provider.DownloaderProvider;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * J31: from the preview of a recording the theme store lists the backend's themes; a theme's download is fetched and
 * unpacked into the theme dir, and the theme, once used, goes with the video to publish.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderServiceTest extends WithBackend {

    @Before
    public void prepare() throws Exception {
        // the provider is created at process start on a device
        Robolectric.setupContentProvider(DownloaderProvider.class, "com.yixia.star.download");
    }

    @Test
    public void themeStoreDownloadsATheme() {
        Activity preview = themeStoreFromThePreview();
        // The pending result request is kept so the store's result can be handed back to the
        // preview later.
        ShadowActivity.IntentForResult request = shadowOf(preview).peekNextStartedActivityForResult();
        ThemeListActivity2 store = (ThemeListActivity2) Screens.next(preview);
        // A one-element array lets the polling lambda store the found view, since a lambda can
        // capture only effectively final locals.
        TextView[] theme = new TextView[1];
        assertTrue(Screens.waitFor(() -> (theme[0] = Screens.find(store.getWindow().getDecorView(), "甜蜜时光")) != null));
        // The download button sits in the same item as the theme's title.
        Screens.tap(((View) theme[0].getParent()).findViewById(R.id.imgProgress1));
        // Started intents are taken in order until one names DownloaderService, since other
        // services may be started first.
        Intent intent = shadowOf(store).getNextStartedService();
        while (!DownloaderService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(store).getNextStartedService();
        }
        // Robolectric does not run started services by itself, so the test builds and starts this
        // one with the captured intent.
        Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1);
        assertTrue(Screens.waitFor(() -> store.downloadedMap.containsKey("s1001")));
        // The theme's json, named after its id, must exist in the local path the store recorded.
        assertTrue(new File(store.downloadedMap.get("s1001").localPath, "s1001.json").exists());

        // the downloaded theme is used: the preview publishes with it
        Screens.tap(((View) theme[0].getParent()).findViewById(R.id.cover1));
        // Using the theme from its popup finishes the store with a result, which the next lines
        // deliver to the preview by hand.
        Screens.tap(shadowOf(store.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.imgProgress));
        assertTrue(store.isFinishing());
        shadowOf(preview).receiveResult(request.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        Screens.tap(preview.findViewById(R.id.share_video_btn));
        // The publish screen started from the preview carries the theme id as themeName.
        assertEquals("s1001", Screens.next(preview).getIntent().getStringExtra("themeName"));
    }

    // the MV themes opened from the preview of a recording, three to a row: reading on brings page 2, then page 3
    @Test
    public void theThemeListPagesByScrolling() {
        // Adds 39 themes, t3 to t41, titled 主题3 to 主题41, in group 28.
        for (int i = 3; i <= 41; i++) {
            backend.addTheme("t" + i, "28", "主题" + i, "");
        }
        ThemeListActivity2 list = (ThemeListActivity2) Screens.next(themeStoreFromThePreview());
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so this
        // names the first page.
        String first = "android:switcher:" + R.id.viewpager + ":0";
        assertTrue(Screens.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(first) != null));
        View themes = list.getSupportFragmentManager().findFragmentByTag(first).getView();
        // Reaching 主题21 must have needed exactly two v6_theme.json requests, and reaching 主题41
        // needs further scrolling.
        assertTrue(Screens.scrolledTo(themes, "主题21"));
        assertEquals(2, backend.requestCount("v6_theme.json"));
        assertTrue(Screens.scrolledTo(themes, "主题41"));
    }

    private Activity themeStoreFromThePreview() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        // The recorder controller tap leads to the preview, whose theme button opens the store as
        // the next activity.
        VideoRecorderActivity recorder = Screens.startRecording(tabs);
        Screens.tap(recorder.findViewById(R.id.record_controller));
        Activity preview = Screens.next(recorder);
        Screens.tap(preview.findViewById(R.id.preview_theme));
        return preview;
    }
}
