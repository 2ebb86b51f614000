package com.yixia.girl.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.star.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PoChannel;

/** J9: the hot chart shows the backend's ascent channels one card at a time; a swipe shows the next one. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRebangTest {

    @Before
    public void startBackend() throws Exception {
        StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private static void touch(FragmentRebang rebang, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 200, 0);
        rebang.swipeView.onTouchEvent(event);
        event.recycle();
    }

    private static String shownContent(FragmentRebang rebang) {
        return ((TextView) rebang.swipeView.getSelectedView().findViewById(R.id.video_content)).getText().toString();
    }

    @Test
    public void swipingACardShowsTheNextHotVideo() throws Exception {
        FragmentTabsActivity activity = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        activity.findViewById(R.id.bottom_rebang).performClick();
        FragmentRebang rebang = FragmentTabsActivity.getRebangFragment(activity);
        for (int i = 0; i < 50 && rebang.items.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(StartMain.backend().requestCount("ascent_channel.json") > 0);
        PoChannel first = rebang.items.get(0);
        PoChannel second = rebang.items.get(1);
        assertEquals(StartMain.backend().videos.get(first.channelId).get("t"), shownContent(rebang));

        touch(rebang, MotionEvent.ACTION_DOWN, 160);
        touch(rebang, MotionEvent.ACTION_MOVE, 10);
        touch(rebang, MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(second.channelId, rebang.items.get(0).channelId);
        assertEquals(second.title, shownContent(rebang));
    }
}
