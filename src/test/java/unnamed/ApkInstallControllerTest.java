/*
 * Installs a package with a launcher activity in Robolectric's package manager, signs in, and
 * opens the web page of the activity column. The page's WebViewClient is then given a square link
 * of type 27 that carries an event id and a topic. The test expects the next started activity's
 * data to carry the event id as eventID. It also expects the topic to be saved in the "record"
 * preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J35: a page's "open Xiaokaxiu" link launches the installed partner app with the page's event. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallControllerTest extends WithBackend {

    /**
     * The package that the test installs and for which it registers a launcher activity.
     */
    private static final String XKX = "com.yixia.xiaokaxiu";

    @Test
    public void aPagesLinkLaunchesXiaokaxiuWithTheEvent() {
        PackageInfo info = new PackageInfo();
        info.packageName = XKX;
        info.versionCode = 1500;
        // The package is registered with versionCode 1500 before any screen starts, so it is
        // already present when the link is handled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = XKX;
        launcher.activityInfo.name = XKX + ".MainActivity";
        // Without this resolve info, a launcher query scoped to the package would find no
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(XKX), launcher);

        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Activity browser = Screens.column(tabs, "活动");
        BridgeWebView web = browser.findViewById(R.id.wv);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The link's xkxEventId 88 is expected back as eventID=88 in the started intent's data.
        // Its topic is expected under preJumpXKXtopic.
        client.shouldOverrideUrlLoading(web, "miaopai://square?type=27&xkxEventId=88&topic=对口型");
        assertEquals("xkx://public/start?type=7&showType=2&from=miaopai&eventID=88", shadowOf(browser).getNextStartedActivity().getDataString());
        assertEquals("对口型", SessionHelper.getStringPref(browser, "record", "preJumpXKXtopic"));
    }
}
