package com.yixia.girl.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.friend.FragmentFriendIndex;
import com.yixia.girl.ui.message.FragmentMessageAttention;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PoChannel;

/** J7: the follow feed shows the videos of the users one follows; a guest with no follows sees the friend finder. */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FragmentAttentionBaseTest {

    @Before
    public void startBackend() throws Exception {
        StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    @Test
    public void followFeedShowsTheFollowedUsersVideos() {
        StartMain.backend().follows.add("1001>1003");
        Screens.login("1001");
        FragmentTabsActivity activity = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        final FragmentMessageAttention[] feed = new FragmentMessageAttention[1];
        assertTrue(Screens.waitFor(() -> (feed[0] = FragmentFeedTest.find(activity.getSupportFragmentManager(),
                FragmentMessageAttention.class)) != null && !feed[0].dataList.isEmpty()));
        List<String> owners = new ArrayList<String>();
        for (PoChannel channel : feed[0].dataList) {
            owners.add(channel.userSuid);
        }
        assertEquals(2, owners.size());
        assertTrue(owners.stream().allMatch("1003"::equals));
        String title = feed[0].dataList.get(0).title;
        Screens.waitFor(() -> Screens.texts(feed[0].listView).contains(title));
        assertTrue(Screens.texts(feed[0].listView).contains(title));
    }

    @Test
    public void aGuestWithoutFollowsSeesTheFriendFinder() {
        FragmentTabsActivity activity = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        Screens.waitFor(() -> FragmentFeedTest.find(activity.getSupportFragmentManager(), FragmentFriendIndex.class) != null);
        assertNotNull(FragmentFeedTest.find(activity.getSupportFragmentManager(), FragmentFriendIndex.class));
        assertEquals(null, FragmentFeedTest.find(activity.getSupportFragmentManager(), FragmentMessageAttention.class));
    }
}
