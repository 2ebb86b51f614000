package com.yixia.girl.ui.my;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.login;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;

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

/** J14: another user's page shows his profile with his video count, and following him from the title bar reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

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
    public void otherUsersPageShowsHimAndFollowsHim() {
        login("1001");
        Intent intent = new Intent().putExtra("suid", "1002").putExtra("nick", "美食家阿花");
        View screen = Robolectric.buildActivity(MyPage.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "美食家阿花") != null && find(screen, "视频 1") != null && find(screen, "关注") != null));
        find(screen, "关注").performClick();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> backend.relation("1001", "1002") == 1));
    }
}
