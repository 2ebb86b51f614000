package com.yixia.vdownload.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.vdownload.provider.DownloaderProvider;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MusicItem;
import unnamed.ThemeDownloader;

/** J31: a music package handed to the download manager is fetched, unpacked into the theme dir and listed as downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderServiceTest {

    private StandInBackend backend;

    @Before
    public void start() throws Exception {
        backend = StartMain.start();
        // the provider is created at process start on a device
        Robolectric.setupContentProvider(DownloaderProvider.class, "com.yixia.star.download");
    }

    @After
    public void stop() {
        StartMain.stop();
    }

    @Test
    public void downloadedMusicIsUnpackedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicItem item = new MusicItem();
        item.url = backend.url() + "/theme/m1002.zip";
        item.fileName = "m1002";
        item.name = "m1002";
        item.title = "城市节拍";
        item.type = 16;
        VideoApplication.getInstance().itemMap.put(item.url, item);
        ThemeDownloader.download(app, "test.download", item, VideoApplication.getThemeDir(), new HashMap<String, MusicItem>(), null, 13);
        Intent intent = shadowOf(app).getNextStartedService();
        while (!DownloaderService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1);
        List<MusicItem> done = ThemeDownloader.queryDownloads(app, 13);
        for (int i = 0; i < 50 && done.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            done = ThemeDownloader.queryDownloads(app, 13);
        }
        assertEquals(1, done.size());
        assertEquals(item.url, done.get(0).url);
        assertTrue(new File(new File(item.localPath).getParentFile(), "m1002/m1002.json").exists());
    }
}
