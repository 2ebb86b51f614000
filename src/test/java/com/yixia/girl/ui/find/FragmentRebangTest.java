package com.yixia.girl.ui.find;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import unnamed.PoChannel;

/**
 * J9: the hot chart shows the backend's ascent channels one card at a time and a swipe shows the next one; on a card
 * a member follows its author and its title opens the video detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentRebangTest extends WithBackend {

    /** The 热榜 tab tapped, its cards loaded. */
    private FragmentRebang hotChart(FragmentTabsActivity tabs) {
        tap(tabs.findViewById(R.id.bottom_rebang));
        FragmentRebang rebang = FragmentTabsActivity.getRebangFragment(tabs);
        // At least two items are required, because the swipe test reads items.get(1).
        assertTrue(waitFor(() -> rebang.items.size() > 1 && rebang.swipeView.getSelectedView() != null));
        // Confirms the cards came from the backend's ascent_channel.json rather than from anything
        // cached.
        assertTrue(backend.requestCount("ascent_channel.json") > 0);
        return rebang;
    }

    private static String shownTitle(FragmentRebang rebang) {
        return ((TextView) rebang.swipeView.getSelectedView().findViewById(R.id.video_content)).getText().toString();
    }

    @Test
    public void swipingACardShowsTheNextHotVideo() {
        FragmentRebang rebang = hotChart(Screens.launch());
        PoChannel second = rebang.items.get(1);
        // The shown title comes from the backend video with the first item's channel id, via its
        // "t" field.
        assertEquals(backend.videos.get(rebang.items.get(0).channelId).get("t"), shownTitle(rebang));

        // A 150 px leftward drag over 1.1 s counts as a swipe. Afterwards the former second item
        // must be items.get(0), so the swiped card is dropped from the front.
        Screens.drag(rebang.swipeView.getSelectedView(), -150, 0);
        assertTrue(waitFor(() -> second.channelId.equals(rebang.items.get(0).channelId)));
        assertEquals(second.title, shownTitle(rebang));
    }

    @Test
    public void aMemberFollowsACardsAuthorAndItsTitleOpensTheDetail() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        FragmentRebang rebang = hotChart(tabs);
        PoChannel first = rebang.items.get(0);

        tap(rebang.swipeView.getSelectedView().findViewById(R.id.relation));
        // The follow is stored as "1002>author", meaning the signed-in user 1002 now follows the
        // card's author.
        assertTrue(waitFor(() -> backend.follows.contains("1002>" + first.userSuid)));
        Screens.pause(300);
        // After the follow settles, the selected card's follow button is no longer shown.
        assertFalse(rebang.swipeView.getSelectedView().findViewById(R.id.relation).isShown());
        tap(rebang.swipeView.getSelectedView().findViewById(R.id.video_content));
        View detail = Screens.next(tabs).getWindow().getDecorView();
        assertTrue(waitFor(() -> find(detail, first.title) != null));
    }

    @Test
    public void aTapThatJittersUnderTheTouchSlopOpensTheDetail() {
        FragmentTabsActivity tabs = Screens.launch();
        FragmentRebang rebang = hotChart(tabs);
        PoChannel first = rebang.items.get(0);
        // A 2 px rightward drag spread over ten moves must stay under the touch slop, so the card
        // treats it as a tap on the title.
        Screens.drag(rebang.swipeView.getSelectedView().findViewById(R.id.video_content), 2, 0);

        // The detail page is the next activity the tabs start, and it must show the first card's
        // title.
        View detail = Screens.next(tabs).getWindow().getDecorView();
        assertTrue(waitFor(() -> find(detail, first.title) != null));
    }
}
