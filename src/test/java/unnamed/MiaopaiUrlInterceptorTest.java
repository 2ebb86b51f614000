package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.record.VideoPreviewActivity2;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.star.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J34: app links in the in-app browser and deep links into the main tabs open the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class MiaopaiUrlInterceptorTest {

    @Test
    public void theBrowserRoutesAppLinksAndLoadsOtherPages() {
        Intent open = new Intent().putExtra("url", "http://m.video.example/event.html").putExtra("title", "活动");
        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class, open).setup().get();
        BridgeWebView web = (BridgeWebView) browser.findViewById(R.id.wv);
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, "miaopai://square?type=26&rewardId=r1001"));
        Intent reward = shadowOf(browser).getNextStartedActivity();
        assertEquals(RewardDetailAvtivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("r1001", reward.getStringExtra("rewardID"));

        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.video.example/topic?stpid=t1002&name=萌宠"));
        Intent topic = shadowOf(browser).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t1002", topic.getStringExtra("stpId"));

        assertFalse(client.shouldOverrideUrlLoading(web, "http://m.video.example/next.html"));
    }

    @Test
    public void aVideoSharedFromAnotherAppOpensThePreview() throws Exception {
        File video = File.createTempFile("shared", ".mp4");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaopai://square?type=24&from=xkx&videoPath=" + video.getAbsolutePath()));
        FragmentTabsActivity tabs = Robolectric.buildActivity(FragmentTabsActivity.class, link).setup().get();
        Intent preview = shadowOf(tabs).getNextStartedActivity();
        assertEquals(VideoPreviewActivity2.class.getName(), preview.getComponent().getClassName());
        assertEquals("xkx", preview.getStringExtra("isfrom"));
    }
}
