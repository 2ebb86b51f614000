package com.yixia.girl.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: a MiPush pass-through message reaches the manifest receiver, shows a notification, and tapping it routes. */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushMessageReceiverTest {

    @Test
    public void aVideoPushShowsANotificationThatOpensTheVideo() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                .putExtra("pass_through", 1).putExtra("type", "12").putExtra("action", "v1002").putExtra("message", "你关注的人发布了新视频"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(12);
        assertEquals("你关注的人发布了新视频", shadowOf(notification).getContentText().toString());

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        FragmentTabsActivity tabs = Robolectric.buildActivity(FragmentTabsActivity.class, tapped).setup().get();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1002", opened.getStringExtra("scid"));
    }

    @Test
    public void aRegisterResultReportsTheRegistrationIdToTheServer() throws Exception {
        StandInBackend backend = StartMain.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                    .putExtra("command", "register").putExtra("result_code", 0L)
                    .putStringArrayListExtra("command_arguments", new ArrayList<String>(Arrays.asList("reg-42"))));
            for (int i = 0; i < 50 && !backend.devices.containsKey("guest"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertEquals("reg-42", backend.devices.get("guest"));
        } finally {
            StartMain.stop();
        }
    }
}
