/*
 * Checks the comment messages of a video's owner against the backend. prepare seeds comment c9 by
 * 1003 on 1002's video v1002, plus a comment message to 1002 with the same scmtid, which links the
 * message row to the stored comment. Each test signs in as 1002, opens Me → 消息 → 评论 and taps the
 * row to get its menu. Deleting must drop c9 at the backend. Replying must store a reply on v1002
 * to 1003, which the detail opened from the same menu then lists.
 */
package com.yixia.girl.ui.message;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.home.VideoDetailActivity1Test;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J11: from the comment messages the owner of a video deletes a comment on it (the backend drops it) or replies to
 * it: the reply is stored on that video as a reply to that comment and shows when the video is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageIndexActivityCommentTest extends WithBackend {

    /**
     * The comment message list; openCommentMessages sets it, and commentMenu and the tests use it.
     */
    private Activity messages;

    @Before
    public void prepare() throws Exception {
        // createTime is in seconds and set to now, which is why the row shows "刚刚".
        backend.comments.put("c9", StandInBackend.obj("scmtid", "c9", "scid", "v1002", "suid", "1003",
                "content", "笑死我了", "createTime", System.currentTimeMillis() / 1000));
        backend.message("1002", "comment", "1003", "v1002", "笑死我了").put("scmtid", "c9");
    }

    /** 1002 signed in, Me → 消息 → 评论: the comment messages. */
    private void openCommentMessages() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        // Tab fragments are tagged "tab_" plus their bottom button's id, which is how the Me tab's
        // fragment is found.
        tap(tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView()
                .findViewById(R.id.message_layout));
        Activity index = Screens.next(tabs);
        // The label's parent is the tappable row.
        tap((View) find(index.getWindow().getDecorView(), "评论").getParent());
        messages = Screens.next(index);
        View screen = messages.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(screen, "笑死我了") != null && find(screen, "刚刚") != null));
    }

    /** The menu of the comment's row, tapped. */
    private AlertDialog commentMenu() {
        tap(find(messages.getWindow().getDecorView(), "笑死我了"));
        // Tapping the row shows an AlertDialog menu, and the shadow returns the latest one shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void deletingACommentRemovesItAtTheBackend() {
        openCommentMessages();
        AlertDialog menu = commentMenu();
        // The menu items are indexed 0 回复, 1 删除 and 2 查看视频, and both tests rely on those
        // positions.
        assertEquals("删除", shadowOf(menu).getItems()[1].toString());
        shadowOf(menu).clickOnItem(1);
        assertTrue(waitFor(() -> !backend.comments.containsKey("c9")));
    }

    @Test
    public void aReplyIsStoredOnTheVideoAsAReplyToTheComment() {
        openCommentMessages();
        AlertDialog menu = commentMenu();
        assertEquals("回复", shadowOf(menu).getItems()[0].toString());
        shadowOf(menu).clickOnItem(0);
        Activity detail = Screens.next(messages);
        EditText input = (EditText) detail.findViewById(R.id.comment_input);
        // The reply box comes prefilled with a reply prefix, and the typed text is appended after
        // it.
        assertEquals("回复喵星人日记：", input.getText().toString());
        input.append("谢谢喜欢");
        tap(detail.findViewById(R.id.comment_send));
        assertTrue(waitFor(() -> {
            // The first stored comment with the reply's content decides the result, and its video,
            // author and reply target must all match.
            for (Map<String, Object> c : backend.comments.values()) {
                if ("回复喵星人日记：谢谢喜欢".equals(c.get("content"))) {
                    return "v1002".equals(c.get("scid")) && "1002".equals(c.get("suid")) && "1003".equals(c.get("toSuid"));
                }
            }
            return false;
        }));

        // Closing the detail returns to the message list, so the same row's menu can be opened
        // again.
        detail.finish();
        AlertDialog again = commentMenu();
        assertEquals("查看视频", shadowOf(again).getItems()[2].toString());
        shadowOf(again).clickOnItem(2);
        Activity video = Screens.next(messages);
        assertTrue(waitFor(() -> find(video.getWindow().getDecorView(), "三分钟番茄炒蛋") != null));
        // The reply sits under the video, so the detail's list is scrolled until it shows.
        assertTrue(VideoDetailActivity1Test.scrolledTo(video, "回复喵星人日记：谢谢喜欢"));
    }
}
