package com.yixia.girl.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.find.FindCategoryActivity;
import com.yixia.girl.ui.find.FragmentCategory;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PoChannel;

/** J6: the home feed shows the backend's hot channels; a card opens the video detail. */
// a tall screen: the stand-in layouts stack their title bars, the list needs room below them
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FragmentFeedTest {

    @Before
    public void startBackend() throws Exception {
        StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments() != null ? manager.getFragments() : new java.util.ArrayList<Fragment>()) {
            if (f != null && f.getClass() == type) {
                return type.cast(f);
            }
            T inner = f != null && f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedShowsHotChannelsAndACardOpensTheDetail() throws Exception {
        FragmentTabsActivity activity = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        FragmentFeed feed = null;
        for (int i = 0; i < 50 && (feed == null || feed.items.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            feed = find(activity.getSupportFragmentManager(), FragmentFeed.class);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(StartMain.backend().requestCount("hot_channel.json") > 0);
        assertTrue(!feed.items.isEmpty());
        PoChannel first = feed.items.get(0).channel;
        assertEquals(StartMain.backend().videos.get(first.channelId).get("t"), first.title);

        // the card shows the author's nick
        View card = withText(feed.listView, first.ownerNick);
        assertNotNull(card);
        while (card.getParent() != feed.listView) {
            card = (View) card.getParent();
        }
        feed.listView.performItemClick(card, feed.listView.getPositionForView(card), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(first.channelId, ((PoChannel) next.getSerializableExtra("channel")).channelId);
    }

    // J6: a category page loads its videos from https://api.video.example/m/mp_cate_channel.json (through the TLS stand-in)
    @Test
    public void categoryPageLoadsItsVideosOverHttps() throws Exception {
        Intent intent = new Intent().putExtra(FindCategoryActivity.categoryIdKey, "132");
        FindCategoryActivity activity = Robolectric.buildActivity(FindCategoryActivity.class, intent).setup().get();
        FragmentCategory page = null;
        for (int i = 0; i < 50 && (page == null || page.items.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            page = find(activity.getSupportFragmentManager(), FragmentCategory.class);
        }
        assertTrue(StartMain.backend().requests().toString().contains("GET /m/mp_cate_channel.json?"));
        assertTrue(!page.items.isEmpty());
        PoChannel first = page.items.get(0).channel;
        assertEquals(StartMain.backend().videos.get(first.channelId).get("t"), first.title);
    }
}

