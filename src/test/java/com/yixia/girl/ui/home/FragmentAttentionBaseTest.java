/*
 * Follows Home's 关注 tab through guest visits, sign-in, logout and sign-in again, with one tabs
 * field shared by the helpers. followTab selects the home tab and its second radio button, then
 * gathers texts while dragging the list. followFeedShown requires exactly one of two marker texts
 * and reports which one it found. A signed-in user who follows nobody sees 点击加载; adding 1002>1003
 * to backend.follows and tapping that text brings the feed in.
 */
package com.yixia.girl.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J7: Home's follow tab shows a guest the friend finder and a signed-in user the videos of the users he follows. */
@RunWith(RobolectricTestRunner.class)
public class FragmentAttentionBaseTest extends WithBackend {

    /**
     * Set at the start of the test; the helpers read it, so calling them earlier would fail on
     * null.
     */
    private FragmentTabsActivity tabs;

    private List<String> followTab() {
        Screens.tap(tabs.findViewById(R.id.bottom_feed));
        Screens.pause(400);
        FragmentAttentionBase home = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentAttentionBase.class);
        // The 关注 button is in the parent fragment's view, not in FragmentAttentionBase's own view.
        Screens.tap(home.getParentFragment().getView().findViewById(R.id.radio_button1));
        Screens.pause(800);
        return seen(home.getView());
    }

    /** Taps 首页, then Home's 关注 tab: whether it shows the follow feed (1003's video) rather than the friend finder (1004 to follow). */
    private boolean followFeedShown() {
        List<String> texts = followTab();
        // The != between the two contains results demands exactly one marker; both or neither
        // fails, printing the texts seen.
        assertTrue(texts.toString(), texts.contains("小猫第一次见雪") != texts.contains("街头音乐人"));
        return texts.contains("小猫第一次见雪");
    }

    /** The texts the page shows while its list is drawn up a few screens, as a user looks through it. */
    private static List<String> seen(View page) {
        List<String> texts = new ArrayList<String>(Screens.texts(page));
        View list = page.findViewById(android.R.id.list);
        // At most four drags of 200 pixels, stopping early when the list is absent or hidden;
        // repeated texts across passes do not matter to contains.
        for (int i = 0; i < 4 && list != null && list.isShown(); i++) {
            Screens.drag(list, 0, -200);
            texts.addAll(Screens.texts(page));
        }
        return texts;
    }

    @Test
    public void aGuestSeesTheFriendFinderAndASignedInUserHisFollowsAcrossTabSwitchesLoginAndLogout() {
        tabs = Screens.launch();
        // Visiting the profile tab and coming back twice checks that the guest view survives
        // repeated tab switches.
        for (int i = 0; i < 2; i++) {
            Screens.tap(tabs.findViewById(R.id.bottom_my));
            Screens.pause(300);
            assertFalse(followFeedShown());
        }
        Screens.tap(tabs.findViewById(R.id.bottom_feed));
        Screens.tap(tabs.findViewById(R.id.bottom_feed));
        assertFalse(followFeedShown());

        Screens.signIn(tabs, "13800000002", "abc123");
        List<String> empty = followTab();
        assertTrue(empty.toString(), empty.contains("点击加载"));
        backend.follows.add("1002>1003");
        Screens.tap(Screens.find(FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentAttentionBase.class).getView(), "点击加载"));
        assertTrue(followFeedShown());

        Screens.tap(tabs.findViewById(R.id.bottom_my));
        Screens.pause(300);
        // Logout goes through the settings screen and its confirm dialog, after which the tab must
        // show the friend finder again.
        Screens.tap(tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView().findViewById(R.id.setting_layout));
        Activity settings = Screens.next(tabs);
        Screens.tap(settings.findViewById(R.id.logout_button));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(Screens.waitFor(settings::isFinishing));
        assertFalse(followFeedShown());

        Screens.signIn(tabs, "13800000002", "abc123");
        assertTrue(followFeedShown());
    }
}
