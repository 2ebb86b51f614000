package com.yixia.girl.ui.record;

import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J35: the partner app package is downloaded from its host and handed to the package installer (the install itself is the system's). */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    @Test
    public void theXiaokaxiuPackageIsDownloadedAndOpenedInTheInstaller() {
        String url = "http://download.vendor-b.example/download/vendor-b/vendor-a.apk";
        Intent start = new Intent().setFlags(1 << 30).putExtra("type", DownloadApkService.DownloadTask.XIAOKAXIU.id).putExtra("url", url);
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);

        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        for (int i = 0; i < 3 && install[0] == null; i++) {
            waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        }
        assertTrue(backend.requests() + " " + DownloadApkService.DownloadTask.XIAOKAXIU.status, install[0] != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(22, new File(install[0].getData().getPath()).length());
        assertEquals(1, backend.requestCount("vendor-a.apk"));
    }
}
