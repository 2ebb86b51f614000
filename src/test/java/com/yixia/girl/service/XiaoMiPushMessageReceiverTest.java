package com.yixia.girl.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.find.FindRecommendFolllowActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.my.MyPage;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: a MiPush pass-through message reaches the manifest receiver and shows a notification; tapping it opens its type's screen. */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushMessageReceiverTest extends WithBackend {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A push of that type arrives and its notification is tapped: the screen the main tabs open. */
    private Intent tapped(String type, String action) {
        // The type must be a number, since the notification is looked up by the type parsed as its
        // id.
        context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                .putExtra("pass_through", 1).putExtra("type", type).putExtra("action", action).putExtra("message", "推送" + type));
        // Lets the broadcast reach the receiver before the notification is read.
        Screens.pause(100);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(Integer.parseInt(type));
        assertEquals("推送" + type, shadowOf(notification).getContentText().toString());
        // The notification opens the main tabs, and the screen for the type is whatever the tabs
        // start next.
        FragmentTabsActivity tabs = Robolectric.buildActivity(FragmentTabsActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        Screens.launch();
        Intent video = tapped("12", "v1002");
        assertEquals(VideoDetailActivity1.class.getName(), video.getComponent().getClassName());
        assertEquals("v1002", video.getStringExtra("scid"));
        assertEquals("v1003", tapped("8", "v1003").getStringExtra("scid"));
        Intent user = tapped("7", "1004");
        assertEquals(MyPage.class.getName(), user.getComponent().getClassName());
        assertEquals("1004", user.getStringExtra("suid"));
        // An empty action still has to open the type 3 screen.
        assertEquals(FindRecommendFolllowActivity.class.getName(), tapped("3", "").getComponent().getClassName());
    }

    @Test
    public void aRegisterResultReportsTheRegistrationIdToTheServer() {
        Screens.launch();
        context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                .putExtra("command", "register").putExtra("result_code", 0L)
                .putStringArrayListExtra("command_arguments", new ArrayList<String>(Arrays.asList("reg-42"))));
        // The id is stored under "guest" because nobody has signed in; the wait's result is not
        // checked, so the assertEquals below decides the test.
        Screens.waitFor(() -> backend.devices.containsKey("guest"));
        assertEquals("reg-42", backend.devices.get("guest"));
    }
}
