package com.yixia.girl.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PoChannel;

/** J8: the same-city tab lists the backend's nearby videos and opens one; the live tab shows only when live is open. */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FragmentSameCityTest {

    @Before
    public void startBackend() throws Exception {
        StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    @Test
    public void sameCityTabListsNearbyVideosAndOpensOne() {
        FragmentTabsActivity activity = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        FragmentHompageTabs home = FragmentFeedTest.find(activity.getSupportFragmentManager(), FragmentHompageTabs.class);
        home.getView().findViewById(R.id.radio_button2).performClick();
        final FragmentSameCity[] city = new FragmentSameCity[1];
        assertTrue(Screens.waitFor(() -> (city[0] = FragmentFeedTest.find(activity.getSupportFragmentManager(),
                FragmentSameCity.class)) != null && !city[0].items.isEmpty() && city[0].listView.getChildCount() > 1));
        assertEquals(2, home.viewPager.getCurrentItem());
        assertTrue(StartMain.backend().requestCount("same_city.json") > 0);
        PoChannel first = city[0].items.get(0);

        View card = FragmentFeedTest.withText(city[0].listView, first.ownerNick);
        while (card.getParent() != city[0].listView) {
            card = (View) card.getParent();
        }
        city[0].listView.performItemClick(card, city[0].listView.getPositionForView(card), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(first.channelId, ((PoChannel) next.getSerializableExtra("channel")).channelId);
    }

    @Test
    public void liveTabShowsOnlyWhenLiveIsOpen() {
        FragmentTabsActivity closed = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        assertEquals(View.GONE, FragmentFeedTest.find(closed.getSupportFragmentManager(), FragmentHompageTabs.class)
                .getView().findViewById(R.id.radio_button3).getVisibility());

        StartMain.backend().addVideo("v1900", "1004", 136, "今晚的街头直播", 60).put("mediaType", 1);
        PreferenceManager.getDefaultSharedPreferences(VideoApplication.getAppContext()).edit().putBoolean("open_live", true).commit();
        FragmentTabsActivity open = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        FragmentHompageTabs home = FragmentFeedTest.find(open.getSupportFragmentManager(), FragmentHompageTabs.class);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.radio_button3).getVisibility());
        home.getView().findViewById(R.id.radio_button3).performClick();
        final FragmentLive[] live = new FragmentLive[1];
        assertTrue(Screens.waitFor(() -> (live[0] = FragmentFeedTest.find(open.getSupportFragmentManager(),
                FragmentLive.class)) != null && !live[0].items.isEmpty()));
        assertEquals(1, live[0].items.size());
        assertEquals("v1900", live[0].items.get(0).channelId);
        assertNotNull(FragmentFeedTest.withText(live[0].listView, "街头音乐人"));
    }
}
