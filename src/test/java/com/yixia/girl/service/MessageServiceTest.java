package com.yixia.girl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.home.FragmentAttentionBase;
import com.yixia.girl.ui.home.FragmentFeedTest;
import com.yixia.girl.ui.message.FragmentMessageAttention;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PrefsHelper;

/**
 * J20: MessageService polls v4_remind.json, the counts show as badges on the tabs (a followed user's upload lights the
 * Home dot until the follow feed is read); a run 8 days after the last start reminds the user, after a return through the
 * reminder and after each later start again.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest extends WithBackend {

    @Test
    public void unreadCountsShowOnTheMessageBadgeTheMeTabAndTheHomeDot() {
        backend.addRemind("1002", "comment", 2);
        backend.addRemind("1002", "like", 3);
        backend.follows.add("1002>1003");
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Map<String, Object> upload = backend.addVideo("v9", "1003", 128, "雪地里的小猫", 10);
        upload.put("status", 0);
        backend.publish(upload);
        Screens.runService(MessageService.class);

        assertTrue(Screens.waitFor(() -> tabs.findViewById(R.id.bottom_message_tip).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.bottom_feed_tip).getVisibility());
        View me = tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView();
        assertEquals("5", ((TextView) me.findViewById(R.id.message_count)).getText().toString());

        tabs.findViewById(R.id.bottom_feed).performClick();
        Screens.pause(400);
        FragmentAttentionBase home = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentAttentionBase.class);
        home.getParentFragment().getView().findViewById(R.id.radio_button1).performClick();
        Screens.pause(800);
        Screens.drag(FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentMessageAttention.class).getView().findViewById(android.R.id.list), 0, 900);
        assertTrue(Screens.waitFor(() -> Screens.texts(home.getView()).contains("雪地里的小猫")));
        Screens.runService(MessageService.class);
        assertTrue(Screens.waitFor(() -> tabs.findViewById(R.id.bottom_feed_tip).getVisibility() == View.GONE));
    }

    @Test
    public void aRunEightDaysAfterTheLastStartShowsTheComeBackReminder() {
        FragmentTabsActivity tabs = Screens.launch();
        long lastStart = PrefsHelper.getMuLong("count_day_key", 0);
        assertTrue(lastStart > 0);
        // eight days pass: the app reads the wall clock, so the start's time is moved back instead
        PrefsHelper.putMuLong("count_day_key", lastStart - 8 * 24 * 3600 * 1000L);

        Context app = RuntimeEnvironment.getApplication();
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(MessageService.class, alarm).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("你已经7天没来秒拍了", shadowOf(shadowOf(notifications).getNotification(19)).getContentText().toString());

        Intent back = shadowOf(shadowOf(notifications).getNotification(19).contentIntent).getSavedIntent();
        notifications.cancelAll();
        Screens.toTabs(back, tabs);
        PrefsHelper.putMuLong("count_day_key", PrefsHelper.getMuLong("count_day_key", 0) - 8 * 24 * 3600 * 1000L);
        Robolectric.buildService(MessageService.class, alarm).create().startCommand(0, 1);
        assertEquals("你已经7天没来秒拍了", shadowOf(shadowOf(notifications).getNotification(19)).getContentText().toString());

        notifications.cancelAll();
        Screens.launch();
        PrefsHelper.putMuLong("count_day_key", PrefsHelper.getMuLong("count_day_key", 0) - 8 * 24 * 3600 * 1000L);
        Robolectric.buildService(MessageService.class, alarm).create().startCommand(0, 1);
        assertEquals("你已经7天没来秒拍了", shadowOf(shadowOf(notifications).getNotification(19)).getContentText().toString());
    }
}
