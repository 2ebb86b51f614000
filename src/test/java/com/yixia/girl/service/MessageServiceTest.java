package com.yixia.girl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsHelper;

/** J20: MessageService polls v4_remind.json, the counts show as badges on the tabs; a run 8 days after the last start reminds the user. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest extends WithBackend {

    @Test
    public void unreadCountsShowOnTheMessageBadgeTheMeTabAndTheHomeDot() {
        backend.addRemind("1002", "comment", 2);
        backend.addRemind("1002", "feed", 1);
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Screens.runService(MessageService.class);

        assertTrue(Screens.waitFor(() -> tabs.findViewById(R.id.bottom_message_tip).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.bottom_feed_tip).getVisibility());
        View me = tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView();
        assertEquals("2", ((TextView) me.findViewById(R.id.message_count)).getText().toString());
    }

    @Test
    public void aRunEightDaysAfterTheLastStartShowsTheComeBackReminder() {
        Screens.launch();
        long lastStart = PrefsHelper.getMuLong("count_day_key", 0);
        assertTrue(lastStart > 0);
        // eight days pass: the app reads the wall clock, so the start's time is moved back instead
        PrefsHelper.putMuLong("count_day_key", lastStart - 8 * 24 * 3600 * 1000L);

        Context app = RuntimeEnvironment.getApplication();
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(MessageService.class, alarm).create().startCommand(0, 1);
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(19);
        assertEquals("你已经7天没来秒拍了", shadowOf(reminder).getContentText().toString());
    }
}
