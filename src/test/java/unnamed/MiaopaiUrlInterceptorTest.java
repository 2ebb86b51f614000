/*
 * Feeds links straight to the WebViewClient of the activity column's page and checks what each one
 * starts or returns. The second test opens a square link through AppStartFromSina, logs in with a
 * phone number and expects the link to be opened once login ends.
 */
package unnamed;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.login.AppStartFromSina;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J34: links in a page open the screens they name; a link from another app opened while logged out is followed after the login. */
@RunWith(RobolectricTestRunner.class)
public class MiaopaiUrlInterceptorTest extends WithBackend {

    @Test
    public void linksInAPageOpenTheirScreensAndOtherPagesLoadInPlace() {
        Activity browser = Screens.column(Screens.launch(), "活动");
        BridgeWebView web = browser.findViewById(R.id.wv);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A type 26 link with a rewardId is consumed and opens a screen, and the test then waits
        // for the reward's title text to appear there.
        assertTrue(client.shouldOverrideUrlLoading(web, "miaopai://square?type=26&rewardId=r1001"));
        Activity reward = next(browser);
        assertTrue(waitFor(() -> find(reward.getWindow().getDecorView(), "拍一道你最拿手的家常菜") != null));
        // An http link carrying stpid opens TopicActivity, which receives the value t1002 as its
        // stpId extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.video.example/topic?stpid=t1002&name=萌宠"));
        Intent topic = shadowOf(browser).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t1002", topic.getStringExtra("stpId"));
        // A plain page link returns false, so the web view loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://m.video.example/next.html"));
        // A type 7 link is consumed, and its url parameter becomes the url extra of the started
        // activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "miaopai://square?type=7&title=活动&url=http://m.video.example/event.html"));
        assertEquals("http://m.video.example/event.html", shadowOf(browser).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aLinkFromAnotherAppIsFollowedAfterTheLogin() {
        // The link arrives as an ACTION_VIEW intent, as when another app opens it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaopai://square?type=1&suid=1004"));
        Activity sheet = next(Robolectric.buildActivity(AppStartFromSina.class, link).setup().get());
        Screens.tap(sheet.findViewById(R.id.login_phone_button));
        Activity page = next(sheet);
        ((EditText) page.findViewById(R.id.phone_textview)).setText("13800000002");
        ((EditText) page.findViewById(R.id.password_textview)).setText("abc123");
        Screens.tap(page.findViewById(R.id.login_button));
        // The wait peeks so that the activity is still queued for the read that follows.
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        // After login the link is opened as an http address carrying the same type and suid
        // parameters as the original link.
        assertEquals("http://m.videoapp.example/miaopai.php?type=1&suid=1004", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
