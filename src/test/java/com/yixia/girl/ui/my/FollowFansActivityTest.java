package com.yixia.girl.ui.my;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.login;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.login.LoginActivity;

import unnamed.User;
import unnamed.UserStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J13: follow and fans lists; follows reach the backend, guests' follows stay local until login. */
@RunWith(RobolectricTestRunner.class)
public class FollowFansActivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private View open(String suid, int position) {
        Intent intent = new Intent().putExtra("suid", suid).putExtra("position", position).putExtra("title", "列表");
        Activity activity = Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void followingBackAFanMakesThemMutual() {
        login("1001");
        backend.follows.add("1002>1001");
        View screen = open("1001", 1);
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "美食家阿花") != null));
        find(screen, "关注").performClick();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "互相关注") != null));
        assertTrue(backend.followList("1002", false).contains("1001"));
    }

    @Test
    public void unfollowAfterConfirmLeavesTheOthersFansList() {
        login("1001");
        backend.follows.add("1001>1003");
        View screen = open("1001", 0);
        assertTrue(texts(screen).toString(), waitFor(() -> find(screen, "已关注") != null));
        find(screen, "已关注").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(waitFor(() -> !backend.followList("1003", false).contains("1001")));
        View fans = open("1003", 1);
        assertTrue(texts(fans).toString(), waitFor(() -> find(fans, "TA还没有粉丝") != null));
    }

    @Test
    public void guestFollowStaysLocalUntilLogin() {
        backend.follows.add("1002>1003");
        View screen = open("1003", 1);
        assertTrue(texts(screen).toString(), waitFor(() -> find(screen, "美食家阿花") != null));
        find(screen, "关注").performClick();
        assertTrue(waitFor(() -> find(screen, "已关注") != null));
        assertEquals(0, backend.requestCount("follow.json"));
        assertTrue(UserStore.exists("1002"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.userInfo = new User();
        login.userInfo.suid = "1001";
        login.userInfo.token = backend.tokenFor("1001");
        login.userInfo.status = 200;
        login.onUserInfoReady();
        assertTrue(waitFor(() -> !UserStore.exists("1002")));
        assertEquals(1, backend.relation("1001", "1002"));
    }
}
