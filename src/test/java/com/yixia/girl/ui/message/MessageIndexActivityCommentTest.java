package com.yixia.girl.ui.message;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.login;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J11: the owner of a video deletes a comment on it from the comment messages; the backend drops it. */
@RunWith(RobolectricTestRunner.class)
public class MessageIndexActivityCommentTest {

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
    public void deletingACommentRemovesItAtTheBackend() {
        login("1001");
        backend.comments.put("c9", StandInBackend.obj("scmtid", "c9", "scid", "v1001", "suid", "1002",
                "content", "笑死我了", "createTime", System.currentTimeMillis() / 1000));
        backend.message("1001", "comment", "1002", "v1001", "笑死我了").put("scmtid", "c9");
        Intent intent = new Intent().putExtra("type", "comment").putExtra("title", "评论");
        View screen = Robolectric.buildActivity(MessageIndexActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(waitFor(() -> find(screen, "笑死我了") != null));
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        View row = find(screen, "笑死我了");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));

        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除", shadowOf(menu).getItems()[1].toString());
        shadowOf(menu).clickOnItem(1);
        assertTrue(waitFor(() -> !backend.comments.containsKey("c9")));
    }
}
