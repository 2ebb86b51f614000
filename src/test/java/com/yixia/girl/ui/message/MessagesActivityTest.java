package com.yixia.girl.ui.message;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.login;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yixia.girl.ui.my.MyPage;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19: the message index opens the comment list, which shows who commented and what; a new fan opens his page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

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
    public void commentListShowsTheComment() {
        login("1001");
        backend.message("1001", "comment", "1002", "v1001", "笑死我了");
        Activity index = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        ((View) find(index.getWindow().getDecorView(), "评论").getParent()).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        View screen = Robolectric.buildActivity(MessageIndexActivity.class, next).setup().get().getWindow().getDecorView();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "笑死我了") != null && find(screen, "美食家阿花") != null));
    }

    @Test
    public void newFanMessageOpensTheFansPage() {
        login("1001");
        backend.message("1001", "follow", "1002", null, "");
        Intent intent = new Intent().putExtra("type", "follow").putExtra("title", "粉丝");
        Activity fans = Robolectric.buildActivity(MessageIndexActivity.class, intent).setup().get();
        View screen = fans.getWindow().getDecorView();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "美食家阿花") != null));
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        View row = find(screen, "美食家阿花");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent opened = shadowOf(fans).getNextStartedActivity();
        assertEquals(MyPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("suid"));
    }
}
