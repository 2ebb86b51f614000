package com.yixia.girl.ui.friend;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.login;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

/** J18: find friends shows recommended people and opens the contacts list, which shows the contacts already on the app and those to invite. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    @Test
    public void contactsShowFriendsOnTheAppAndOthersToInvite() {
        login("1001");
        List<String[]> book = new ArrayList<String[]>();
        book.add(new String[] {"阿花", "13800000002"});
        book.add(new String[] {"老王", "13900000009"});
        backend.contacts.put("1001", book);
        Activity index = Robolectric.buildActivity(FriendIndexActivity.class).setup().get();
        assertTrue(texts(index.getWindow().getDecorView()).toString(), waitFor(() -> find(index.getWindow().getDecorView(), "美食家阿花") != null));
        index.findViewById(R.id.tv_contact).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        View screen = Robolectric.buildActivity(FriendActivity.class, next).setup().get().getWindow().getDecorView();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "秒拍：美食家阿花") != null && find(screen, "老王") != null));
    }
}
