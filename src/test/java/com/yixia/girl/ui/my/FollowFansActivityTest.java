/*
 * Checks the fans and follow lists opened from the Me tab, and a guest's follow. backend.follows
 * holds "follower>followed" strings, so the seeds decide who appears in each list. Following back
 * and unfollowing are checked against the backend through followList and relation. A guest's
 * follow is checked to cause no follow.json request until signIn, after which relation and the Me
 * tab's count reflect it.
 */
package com.yixia.girl.ui.my;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J13: the Me tab's fans and follow lists; following and unfollowing (after a confirm) reach the backend; a guest's
 * follows stay on the phone, in his follow list, until he signs in, and then count on the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFansActivityTest extends WithBackend {

    /**
     * The Me tab's fragment is looked up by the tag "tab_" plus the bottom_my id, so it must
     * already have been added before this is called.
     */
    private static View meTab(FragmentTabsActivity tabs) {
        return tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView();
    }

    @Test
    public void followingBackAFanAndUnfollowingFromTheFollowList() {
        // 1003 follows 1002, so he is a fan; 1002 follows 1004, so he is in the follow list.
        backend.follows.add("1003>1002");
        backend.follows.add("1002>1004");
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Screens.tap(meTab(tabs).findViewById(R.id.fans_layout));
        View fans = next(tabs).getWindow().getDecorView();
        assertTrue(texts(fans).toString(), waitFor(() -> find(fans, "喵星人日记") != null && find(fans, "关注") != null));
        // Following back a fan turns his row's label into 互相关注.
        Screens.tap(find(fans, "关注"));
        assertTrue(texts(fans).toString(), waitFor(() -> find(fans, "互相关注") != null));
        assertTrue(backend.followList("1003", false).contains("1002"));

        Screens.tap(meTab(tabs).findViewById(R.id.follow_layout));
        View follows = next(tabs).getWindow().getDecorView();
        assertTrue(texts(follows).toString(), waitFor(() -> find(follows, "街头音乐人") != null && find(follows, "已关注") != null));
        Screens.tap(find(follows, "已关注"));
        // An unfollow only takes effect after the confirm dialog's 确定 is tapped.
        Screens.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(waitFor(() -> backend.relation("1002", "1004") == 0));
    }

    @Test
    public void aGuestsFollowSyncsAtSignInAndCountsOnTheMeTab() {
        // No signIn here, so the follow below is made as a guest.
        FragmentTabsActivity tabs = Screens.launch();
        View cat = MyPageTest.openUser(Screens.openSearch(tabs), "喵星", "喵星人日记");
        assertTrue(texts(cat).toString(), waitFor(() -> find(cat.findViewById(R.id.titleRightTextView), "关注") != null));
        Screens.tap(cat.findViewById(R.id.titleRightTextView));
        assertTrue(texts(cat).toString(), waitFor(() -> find(cat, "已关注") != null));
        Screens.tap(tabs.findViewById(R.id.bottom_my));
        // The pause lets the Me tab's fragment be added before meTab looks it up.
        Screens.pause(300);
        Screens.tap(meTab(tabs).findViewById(R.id.follow_layout));
        View follows = next(tabs).getWindow().getDecorView();
        assertTrue(texts(follows).toString(), waitFor(() -> find(follows, "喵星人日记") != null));
        // No follow.json request means the guest's follow was kept on the device.
        assertEquals(0, backend.requestCount("follow.json"));

        Screens.signIn(tabs, "13800000002", "abc123");
        // Checked without waiting, so the sync must be done by the time signIn returns.
        assertEquals(1, backend.relation("1002", "1003"));
        TextView count = (TextView) meTab(tabs).findViewById(R.id.follow_count);
        assertTrue(count.getText().toString(), waitFor(() -> "1".equals(count.getText().toString())));
    }
}
