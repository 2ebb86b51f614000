/*
 * Opens the settings from the my tab, taps the update-check row and expects the up-to-date toast
 * while the backend offers no newer version. It then sets version 2, a location and a text in
 * backend.latestVersion and taps again. A dialog showing that text must appear. Its update button
 * must lead to a started activity of the package-archive MIME type and exactly one download
 * request. DownloadLauncher's static service and connected fields are reset before each test. A
 * DownloadApkService instance built here is bound as the system's answer.
 */
package unnamed;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.record.DownloadApkService;
import com.yixia.star.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J37: "检查更新" in the settings says the app is up to date; once a newer release is out it shows the update dialog, whose 立即更新 downloads the package. */
@RunWith(RobolectricTestRunner.class)
public class DownloadLauncherTest extends WithBackend {

    @Before
    public void prepare() throws Exception {
        // a download service bound by an earlier test in this JVM went with that test's application
        DownloadLauncher.service = null;
        DownloadLauncher.connected = false;
    }

    @Test
    public void theCheckSaysUpToDateThenOffersTheNewRelease() {
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the download service the app asks for
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class).create().get();
        // Any bind to DownloadApkService's component now receives the binder of the instance built
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadApkService.class), service.onBind(null));

        FragmentTabsActivity tabs = Screens.launch();
        Screens.tap(tabs.findViewById(R.id.bottom_my));
        // The pause lets the my tab's fragment attach before it is looked up by tag.
        Screens.pause(300);
        Screens.tap(tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView().findViewById(R.id.setting_layout));
        Activity settings = next(tabs);
        // The label is a text view inside the row, and the row itself is its parent, so the parent
        // is what gets tapped.
        View check = (View) find(settings.getWindow().getDecorView(), "检查更新").getParent();
        Screens.tap(check);
        assertTrue(waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // Changing the backend's latest version between taps makes the same check row lead to the
        // update dialog on the second tap.
        backend.latestVersion.put("ver", 2);
        backend.latestVersion.put("location", "http://www.vendor-a.example/download");
        backend.latestVersion.put("text", "修复了一些问题");
        Screens.tap(check);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修复了一些问题") != null));
        Dialog update = ShadowDialog.getLatestDialog();
        Screens.tap(find(update.getWindow().getDecorView(), "立即更新"));
        // Each poll takes one started activity off the queue, so activities started before the
        // installer are skipped one poll at a time.
        BooleanSupplier installerOpened = () -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && "application/vnd.android.package-archive".equals(started.getType());
        };
        boolean opened = false;
        // Up to three successive waits, which stretches the time allowed for the download to
        // finish.
        for (int i = 0; i < 3 && !opened; i++) {
            opened = waitFor(installerOpened);
        }
        // If the check fails, the message lists every request the backend received.
        assertTrue(backend.requests().toString(), opened);
        // The download request must be counted once, so a second tap or a retry that downloads
        // again fails the test.
        assertEquals(1, backend.requestCount("download"));
    }
}
