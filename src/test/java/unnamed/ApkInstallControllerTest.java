package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J35: a page's "open Xiaokaxiu" link launches the partner app when a recent enough version is installed. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallControllerTest {

    private static final String XKX = "com.yixia.xiaokaxiu";

    private Intent openXkxFromAPage() {
        VideoApplication.getUserInfo().token = "tk";
        VideoApplication.getUserInfo().suid = "1001";
        VideoApplication.getUserInfo().status = 200;
        Intent open = new Intent().putExtra("url", "http://m.video.example/xkx.html");
        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class, open).setup().get();
        BridgeWebView web = (BridgeWebView) browser.findViewById(R.id.wv);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "miaopai://square?type=27&xkxEventId=88&topic=对口型");
        return shadowOf(browser).getNextStartedActivity();
    }

    private void install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = XKX;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = XKX;
        launcher.activityInfo.name = XKX + ".MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(XKX), launcher);
    }

    @Test
    public void aRecentXiaokaxiuIsLaunchedWithTheEvent() {
        install(1500);
        Intent launched = openXkxFromAPage();
        assertEquals("xkx://public/start?type=7&showType=2&from=miaopai&eventID=88", launched.getDataString());
        assertEquals("对口型", SessionHelper.getStringPref(RuntimeEnvironment.getApplication(), "record", "preJumpXKXtopic"));
    }

    @Test
    public void anOldOrMissingXiaokaxiuIsNotLaunched() {
        assertNull(openXkxFromAPage());
        install(1000);
        assertNull(openXkxFromAPage());
    }
}
