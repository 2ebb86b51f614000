/*
 * Puts a banner that points at reward r1001 first in the backend's list and signs in. The test
 * opens the reward detail through the hot feed's banner and waits for the reward info to load. It
 * then picks the share target from the title-bar menu and checks the title extra of the share
 * screen.
 */
package unnamed;

import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.friend.ShareSinaDialog;
import com.yixia.girl.ui.home.FragmentFeed;
import com.yixia.girl.ui.home.FragmentFeedTest;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J32: a member bound to Weibo shares his reward to Weibo from its detail: the Weibo page gets the reward's title. */
@RunWith(RobolectricTestRunner.class)
public class RewardShareHelperTest extends WithBackend {

    @Test
    public void aWeiboBoundRaiserSharesHisRewardWithItsTitle() {
        // Replacing banner 0 makes the first banner on the hot feed open reward r1001.
        backend.banners.set(0, StandInBackend.obj("cateid", 0, "type", "reward", "img", "/pic/banner_r1001.png",
                "reward", StandInBackend.obj("rewardId", "r1001")));
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        FragmentFeed hot = FragmentFeedTest.tab(FragmentFeedTest.feedTabs(tabs), "热门");
        // The banner loads asynchronously, so the test waits until it is shown before tapping it.
        assertTrue(waitFor(() -> FragmentFeed.getBannerImage(hot).isShown()));
        tap(FragmentFeed.getBannerImage(hot));
        Activity detail = Screens.next(tabs);
        assertTrue(detail instanceof RewardDetailAvtivity);
        // The share title is built from the loaded reward info, so sharing before it arrives would
        // test nothing.
        assertTrue(waitFor(() -> ((RewardDetailAvtivity) detail).rewardInfo != null));

        tap(detail.findViewById(R.id.titleRight));
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(menu.findViewById(R.id.sina_weibo));
        Intent weibo = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareSinaDialog.class.getName(), weibo.getComponent().getClassName());
        // The expected title is a fixed phrase with the reward's title in quotes, followed by the
        // reward's text, which here is the same string.
        assertEquals("我发起了悬赏“拍一道你最拿手的家常菜”，拍一道你最拿手的家常菜", weibo.getStringExtra("title"));
    }
}
