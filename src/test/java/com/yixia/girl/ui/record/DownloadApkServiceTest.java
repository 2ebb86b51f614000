/*
 * Follows the follow feed to the install prompt and checks that its download ends in the package
 * installer. Before each test, prepare clears two static fields of DownloadLauncher by reflection.
 * The test then binds a DownloadApkService instance built by Robolectric so the app's bind request
 * reaches it. After tapping 下载 it polls for the ACTION_VIEW intent, then checks its type, the
 * downloaded file's size and that exactly one download request reached the backend.
 */
package com.yixia.girl.ui.record;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.home.FragmentAttentionBase;
import com.yixia.girl.ui.home.FragmentFeedTest;
import com.yixia.girl.ui.home.FragmentHompageTabs;
import com.yixia.star.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DownloadLauncher;

/**
 * J35: in the follow feed, tapping a video's author asks to install Miaopai,
 * and 下载 downloads the package from its host and hands it to the package installer (the install itself is the system's).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest extends WithBackend {

    @Before
    public void prepare() throws Exception {
        // a download service bound by an earlier test in this JVM went with that test's application
        for (String name : new String[] {"service", "connected"}) {
            // getDeclaredField throws if either field is renamed, which fails every test in this
            // class at setup.
            Field field = DownloadLauncher.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "connected".equals(name) ? Boolean.FALSE : null);
        }
    }

    @Test
    public void theInstallPromptsDownloadReachesTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the download service the app asks for
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class).create().get();
        // Registers the service's binder for its component, so a bindService call for it connects
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadApkService.class), service.onBind(null));

        // 1002 follows 1003, so 1003's video appears in the follow feed.
        backend.follows.add("1002>1003");
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Screens.tap(tabs.findViewById(R.id.bottom_feed));
        // radio_button1 of the home tabs shows the follow feed.
        Screens.tap(FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentHompageTabs.class).getView().findViewById(R.id.radio_button1));
        FragmentAttentionBase follow = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentAttentionBase.class);
        assertTrue(waitFor(() -> find(follow.getView(), "喵星人日记") != null));
        Screens.tap(find(follow.getView(), "喵星人日记"));

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("请先安装秒拍"));
        Screens.tap(find(prompt.getWindow().getDecorView(), "下载"));
        // A one-element array lets the lambda keep the installer intent across calls while staying
        // effectively final.
        Intent[] install = new Intent[1];
        BooleanSupplier installerOpened = () -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            // Started activities that are not ACTION_VIEW are consumed and skipped; a null poll
            // keeps the intent already found.
            install[0] = started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : install[0];
            return install[0] != null;
        };
        // The condition is checked before each round, so there are at most three waitFor rounds,
        // and none once the installer intent has been seen.
        for (int i = 0; i < 3 && !installerOpened.getAsBoolean(); i++) {
            waitFor(installerOpened);
        }
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file, saved under the path the intent points at, is 22 bytes long.
        assertEquals(22, new File(install[0].getData().getPath()).length());
        assertEquals(1, backend.requestCount("download"));
    }
}
