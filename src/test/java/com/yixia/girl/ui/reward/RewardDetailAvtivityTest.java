/*
 * Checks the reward screens against the backend's three known rewards. shown steps a pager page's
 * list one position at a time, so rows beyond the screen are read too, and collects each known
 * title once, in order. list finds a page's ListView through the fragment tag a
 * FragmentPagerAdapter gives its pages. The test compares the order on the square's three tabs and
 * opens a detail to check its single countdown, topic and amount. It then favours a video after
 * confirming and checks the user's own started and joined lists.
 */
package com.yixia.girl.ui.reward;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J32: the reward square's three tabs and the user's own reward list show their rewards; a row opens its detail, where the raiser favours a video. */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailAvtivityTest extends WithBackend {

    /**
     * Only texts in this list count as rewards; any other row text is ignored by shown and
     * waitForRewards.
     */
    private static final List<String> REWARDS = Arrays.asList("拍一道你最拿手的家常菜", "用一首歌介绍你的城市", "晒出你家猫咪的睡姿");

    /** The rewards the pager's page shows, top to bottom, its list scrolled to the end. */
    private static List<String> shown(FragmentActivity activity, int page) {
        ListView list = list(activity, page);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Selecting each position scrolls that row into view; idling the main looper lets the
            // list lay out and bind it before texts reads the children.
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            // The !out.contains check keeps a title that stays visible over several scroll
            // positions from being added twice.
            texts(list).stream().filter(t -> REWARDS.contains(t) && !out.contains(t)).forEach(out::add);
        }
        return out;
    }

    private static ListView list(FragmentActivity activity, int page) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page)
                .getView().findViewById(android.R.id.list);
    }

    private static boolean isTimeLeft(String text) {
        // Matches a whole countdown such as 2天3小时4分钟5秒: digits before each of the day, hour,
        // minute and second units, with nothing before or after.
        return text.matches("\\d+天\\d+小时\\d+分钟\\d+秒");
    }

    private static void waitForRewards(FragmentActivity activity, int page) {
        assertTrue(waitFor(() -> texts(list(activity, page)).stream().anyMatch(REWARDS::contains)));
    }

    @Test
    public void theSquaresTabsAndMyListShowTheirRewardsAndTheRaiserFavoursAVideo() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        FragmentActivity square = (FragmentActivity) Screens.column(tabs, "悬赏");

        waitForRewards(square, 0);
        // Page 0 is the default tab; pages 1 and 2 are only filled after their tab titles are
        // tapped, and each of the three orders differs from the others.
        assertEquals(Arrays.asList("拍一道你最拿手的家常菜", "晒出你家猫咪的睡姿", "用一首歌介绍你的城市"), shown(square, 0));
        tap(find(square.getWindow().getDecorView(), "最新"));
        waitForRewards(square, 1);
        assertEquals(Arrays.asList("晒出你家猫咪的睡姿", "拍一道你最拿手的家常菜", "用一首歌介绍你的城市"), shown(square, 1));
        tap(find(square.getWindow().getDecorView(), "赏金最高"));
        waitForRewards(square, 2);
        assertEquals(Arrays.asList("拍一道你最拿手的家常菜", "用一首歌介绍你的城市", "晒出你家猫咪的睡姿"), shown(square, 2));

        ListView list = list(square, 2);
        // Scrolled back to the top so the 家常菜 row is a child view that find can reach.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(find(list, "拍一道你最拿手的家常菜"));
        Activity detail = next(square);
        View screen = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(screen, "赞") != null && texts(screen).stream().anyMatch(RewardDetailAvtivityTest::isTimeLeft)));
        List<String> seen = texts(screen);
        // The whole list of seen texts is the failure message, so a miscount shows what the screen
        // held.
        assertEquals(seen.toString(), 1, seen.stream().filter(RewardDetailAvtivityTest::isTimeLeft).count());
        assertEquals(seen.toString(), 1, Collections.frequency(seen, "#家常菜#"));
        assertEquals(seen.toString(), 1, Collections.frequency(seen, "赏金500元"));
        tap(find(screen, "赞"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(find(confirm.getWindow().getDecorView(), "确定"));
        assertTrue(waitFor(() -> backend.rewardFavours.contains("r1001>v1002")));

        tap(tabs.findViewById(R.id.bottom_my));
        // The Me tab's fragment is found by its tab_ tag plus the bottom button id, to reach its
        // reward row.
        Screens.tap(tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView().findViewById(R.id.reward_layout));
        FragmentActivity mine = (FragmentActivity) next(tabs);
        waitForRewards(mine, 0);
        assertEquals(Arrays.asList("拍一道你最拿手的家常菜"), shown(mine, 0));
        // One reward started, for 500 in all, matching the single 赏金500元 reward seen on the detail
        // page.
        assertEquals("1", ((TextView) list(mine, 0).findViewById(R.id.reward_size)).getText().toString());
        assertEquals("500", ((TextView) list(mine, 0).findViewById(R.id.reward_account)).getText().toString());
        tap(find(mine.getWindow().getDecorView(), "我参与的"));
        waitForRewards(mine, 1);
        assertEquals(Arrays.asList("拍一道你最拿手的家常菜"), shown(mine, 1));
    }
}
