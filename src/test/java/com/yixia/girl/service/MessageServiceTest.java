/*
 * Drives MessageService against the fake backend in two scenarios. The first seeds reminder counts
 * and a followed user's upload, signs in and runs the service to check the tab badges. It then
 * reads the follow feed and reruns the service to see the Home dot clear. The second checks the
 * come-back notification: going to the background schedules an alarm, and that alarm's intent is
 * replayed after several kinds of return to the app. Before each replay, the helper at the bottom
 * moves the stored last-start time back eight days.
 */
package com.yixia.girl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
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
import com.yixia.girl.ui.home.VideoDetailActivity1Test;
import com.yixia.girl.ui.message.FragmentMessageAttention;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsHelper;

/**
 * J20: MessageService polls v4_remind.json, the counts show as badges on the tabs (a followed user's upload lights the
 * Home dot until the follow feed is read); a run 8 days after the last start reminds the user, after a return through the
 * reminder, a return to the running app and each later start again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest extends WithBackend {

    /**
     * Shared by both tests and the helper; the reminder is always read back as notification 19.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void unreadCountsShowOnTheMessageBadgeTheMeTabAndTheHomeDot() {
        // The counts 2 + 3 + 1 for user 1002 add up to the 5 expected on the Me tab further down.
        backend.addRemind("1002", "comment", 2);
        backend.addRemind("1002", "like", 3);
        backend.addRemind("1002", "donate", 1);
        // 1002 follows 1003, so the upload published for 1003 after sign-in belongs in the follow
        // feed.
        backend.follows.add("1002>1003");
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Map<String, Object> upload = backend.addVideo("v9", "1003", 128, "雪地里的小猫", 10);
        upload.put("status", 0);
        backend.publish(upload);
        // One service run fetches the counts; the first badge is polled with waitFor rather than
        // checked once.
        Screens.runService(MessageService.class);

        assertTrue(Screens.waitFor(() -> tabs.findViewById(R.id.bottom_message_tip).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.bottom_feed_tip).getVisibility());
        // The Me tab's fragment is looked up by the tag made from its tab id.
        View me = tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView();
        assertEquals("5", ((TextView) me.findViewById(R.id.message_count)).getText().toString());

        // Opening Home, switching to the follow sub-tab and dragging the list down by 900 pulls a
        // refresh that shows the upload; the pauses let each switch settle.
        Screens.tap(tabs.findViewById(R.id.bottom_feed));
        Screens.pause(400);
        FragmentAttentionBase home = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentAttentionBase.class);
        Screens.tap(home.getParentFragment().getView().findViewById(R.id.radio_button1));
        Screens.pause(800);
        Screens.drag(FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentMessageAttention.class).getView().findViewById(android.R.id.list), 0, 900);
        assertTrue(Screens.waitFor(() -> Screens.texts(home.getView()).contains("雪地里的小猫")));
        // A second run after the feed has been read must turn the Home dot off.
        Screens.runService(MessageService.class);
        assertTrue(Screens.waitFor(() -> tabs.findViewById(R.id.bottom_feed_tip).getVisibility() == View.GONE));
    }

    @Test
    public void aRunEightDaysAfterTheLastStartShowsTheComeBackReminder() {
        FragmentTabsActivity tabs = Screens.launch();
        // Launching stores the start time under count_day_key; it must be above zero for the
        // helper's eight-day rewind to be meaningful.
        assertTrue(PrefsHelper.getMuLong("count_day_key", 0) > 0);
        // Lifecycle calls are driven by hand to move the activity to the background and back.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(tabs);
        system.callActivityOnStop(tabs);
        // The saved intent of the alarm scheduled on going to the background is what every helper
        // call replays.
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("你已经7天没来秒拍了", reminderEightDaysOn(alarm));

        // The reminder's tap intent is captured and delivered to the running tabs activity,
        // modelling a return through the reminder.
        Intent back = shadowOf(shadowOf(notifications).getNotification(19).contentIntent).getSavedIntent();
        system.callActivityOnRestart(tabs);
        system.callActivityOnStart(tabs);
        Screens.toTabs(back, tabs);
        system.callActivityOnResume(tabs);
        system.callActivityOnPause(tabs);
        system.callActivityOnStop(tabs);
        assertEquals("你已经7天没来秒拍了", reminderEightDaysOn(alarm));

        // A plain return to the running app, without the reminder.
        system.callActivityOnRestart(tabs);
        system.callActivityOnStart(tabs);
        system.callActivityOnResume(tabs);
        assertEquals("你已经7天没来秒拍了", reminderEightDaysOn(alarm));

        // A fresh launch records a new start time, which the helper again moves back eight days.
        FragmentTabsActivity launched = Screens.launch();
        assertEquals("你已经7天没来秒拍了", reminderEightDaysOn(alarm));

        // Backgrounding with a detail screen on top, then returning to that screen and leaving
        // again, must still produce the reminder.
        Activity detail = VideoDetailActivity1Test.openFirstHotCard(launched);
        system.callActivityOnPause(launched);
        system.callActivityOnStop(launched);
        system.callActivityOnPause(detail);
        system.callActivityOnStop(detail);
        assertEquals("你已经7天没来秒拍了", reminderEightDaysOn(alarm));
        system.callActivityOnRestart(detail);
        system.callActivityOnStart(detail);
        system.callActivityOnResume(detail);
        system.callActivityOnPause(detail);
        system.callActivityOnStop(detail);
        assertEquals("你已经7天没来秒拍了", reminderEightDaysOn(alarm));
    }

    /** Eight days pass (the app reads the wall clock, so the last start's time is moved back instead) and the alarm runs the service: the reminder's text. */
    private String reminderEightDaysOn(Intent alarm) {
        // Clearing first makes the text read back come from this run only.
        notifications.cancelAll();
        // Eight days are 8 * 24 * 3600 * 1000 = 691,200,000 ms, subtracted in long arithmetic from
        // the stored start time.
        PrefsHelper.putMuLong("count_day_key", PrefsHelper.getMuLong("count_day_key", 0) - 8 * 24 * 3600 * 1000L);
        // The service is built from the alarm intent and given flags 0 and start id 1.
        MessageService service = Robolectric.buildService(MessageService.class, alarm).create().startCommand(0, 1).get();
        // Waiting for the self-stop ensures the run has finished before the notification is read.
        assertTrue(Screens.waitFor(() -> shadowOf(service).isStoppedBySelf()));
        return shadowOf(shadowOf(notifications).getNotification(19)).getContentText().toString();
    }
}
