package unnamed;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.setting.SettingActivity;
import com.yixia.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J37: "check version" in the settings asks check_version.json; a newer release shows the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadLauncherTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private Activity checkVersion() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((View) find(settings.getWindow().getDecorView(), settings.getString(R.string.check_version)).getParent()).performClick();
        waitFor(() -> backend.requestCount("check_version.json") > 0 && ShadowDialog.getLatestDialog() != null);
        return settings;
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialogAndItsDownload() {
        backend.latestVersion.put("ver", 2);
        backend.latestVersion.put("location", "http://www.vendor-a.example/download");
        backend.latestVersion.put("text", "修复了一些问题");
        checkVersion();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(VideoApplication.exitingFlag);
        assertTrue(find(update.getWindow().getDecorView(), "修复了一些问题") != null);
        find(update.getWindow().getDecorView(), "立即更新").performClick();
        // the download service is bound to take the package (its download runs against the partner host)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0) instanceof DownloadServiceConnection2);
    }

    @Test
    public void theSameVersionShowsNoDialog() {
        backend.latestVersion.put("ver", 1);
        backend.latestVersion.put("location", "http://www.vendor-a.example/download");
        checkVersion();
        assertFalse(VideoApplication.exitingFlag);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
