package com.yixia.girl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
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

/** J20: MessageService polls v4_remind.json and the unread counts show as badges on the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    static void login(StandInBackend backend, String suid) {
        VideoApplication app = VideoApplication.getInstance();
        app.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("TOKEN_YIXIA", backend.tokenFor(suid)).putString("SUID_YIXIA", suid).commit();
        VideoApplication.setUserInfo(null);
    }

    @Test
    public void unreadCountsShowOnTheMessageBadgeAndTheMeTab() throws Exception {
        login(backend, "1004");
        backend.addRemind("1004", "comment", 2);
        backend.addRemind("1004", "fans", 1);
        FragmentTabsActivity tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        View badge = tabs.findViewById(R.id.bottom_message_tip);
        assertEquals(View.GONE, badge.getVisibility());

        Robolectric.buildService(MessageService.class, shadowOf(tabs).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 50 && badge.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(backend.requestCount("v4_remind.json") > 0);

        tabs.findViewById(R.id.bottom_my).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View me = tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView();
        assertEquals("3", ((TextView) me.findViewById(R.id.message_count)).getText().toString());
    }
}
