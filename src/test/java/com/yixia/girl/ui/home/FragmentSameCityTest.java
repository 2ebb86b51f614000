/*
 * Drives the home tabs through Robolectric against the backend that WithBackend provides as the
 * field backend. The first test taps the same-city tab and waits for a nearby author's row. It
 * checks that the list was fetched from same_city.json, then opens the row and waits for the
 * detail's title. The second test seeds two live videos, turns openLive on and starts the remind
 * service by hand. Only a second launch of the tabs is checked for a visible live tab, whose
 * replay row then opens its detail.
 */
package com.yixia.girl.ui.home;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.service.MessageService;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J8: the same-city tab lists the backend's nearby videos and opens one; the live tab shows once the backend's remind
 * answer opens live, and a replay in it opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentSameCityTest extends WithBackend {

    @Test
    public void sameCityTabListsNearbyVideosAndOpensOne() {
        FragmentTabsActivity tabs = Screens.launch();
        tap(tabs.findViewById(R.id.radio_button2));
        FragmentSameCity city = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentSameCity.class);
        // The row appears only after the backend answers, so the lookup is polled instead of done
        // once; the tap below needs the row to exist.
        assertTrue(waitFor(() -> find(city.listView, "小明同学") != null));
        assertTrue(backend.requestCount("same_city.json") > 0);

        tap(find(city.listView, "小明同学"));
        View detail = Screens.next(tabs).getWindow().getDecorView();
        assertTrue(waitFor(() -> find(detail, "周末和朋友去爬山") != null));
    }

    @Test
    public void theLiveTabShowsOnceTheBackendOpensLiveAndAReplayOpensItsDetail() {
        backend.addVideo("v1900", "1004", 136, "今晚的街头直播", 60).putAll(StandInBackend.obj("mediaType", 1, "liveStatus", 1));
        backend.addVideo("v1901", "1004", 136, "昨晚的街头直播回放", 60).putAll(StandInBackend.obj("mediaType", 1, "liveStatus", 2));
        backend.openLive = true;
        FragmentTabsActivity first = Screens.launch();
        assertEquals(View.GONE, first.findViewById(R.id.radio_button3).getVisibility());
        // the remind service the tabs start (Robolectric runs no service by itself)
        Intent service;
        // Skips every other started service until the MessageService intent turns up, since the
        // tabs activity may start more than one.
        do {
            service = shadowOf(first).getNextStartedService();
        } while (!MessageService.class.getName().equals(service.getComponent().getClassName()));
        // Creates the service and delivers one start command (flags 0, startId 1); the test then
        // waits for its v4_remind.json request.
        Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
        assertTrue(waitFor(() -> backend.requestCount("v4_remind.json") > 0));
        // Gives the remind answer time to be applied before the next launch reads it.
        Screens.pause(300);

        // A fresh tabs activity is launched because the first one was already checked with the
        // live tab GONE; this visibility is the one that follows the remind answer.
        FragmentTabsActivity tabs = Screens.launch();
        View liveTab = tabs.findViewById(R.id.radio_button3);
        assertEquals(View.VISIBLE, liveTab.getVisibility());
        tap(liveTab);
        FragmentLive live = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentLive.class);
        assertTrue(waitFor(() -> find(live.listView, "重播") != null && find(live.listView, "直播中") != null));
        assertEquals(2, live.items.size());

        // The row labelled "重播" is v1901's, since the detail it opens shows v1901's title.
        tap(find(live.listView, "重播"));
        View detail = Screens.next(tabs).getWindow().getDecorView();
        assertTrue(waitFor(() -> find(detail, "昨晚的街头直播回放") != null));
    }
}
