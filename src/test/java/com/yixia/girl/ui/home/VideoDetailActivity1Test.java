package com.yixia.girl.ui.home;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J10: a hot feed card opens the video detail with the video's title and comments; a member's comment and his reply
 * to a comment (tapped in the list) reach the backend and show when the detail is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivity1Test extends WithBackend {

    /** The detail of the hot feed's first card (v1006, 小明同学's), tapped from the home. */
    public static Activity openFirstHotCard(FragmentTabsActivity tabs) {
        FragmentFeed hot = FragmentFeedTest.tab(FragmentFeedTest.feedTabs(tabs), "热门");
        tap(find(hot.listView, "小明同学"));
        return Screens.next(tabs);
    }

    /** Draws the detail's list up until the row showing text is wholly on screen (the comments are under the video). */
    public static boolean scrolledTo(Activity detail, String text) {
        // At most six drags of 600 px. Succeeds only when the row's parent ends within the list's
        // height. Returns false if the row never gets there.
        View list = detail.findViewById(android.R.id.list);
        for (int i = 0; i < 6; i++) {
            View row = find(list, text);
            if (row != null && ((View) row.getParent()).getBottom() <= list.getHeight()) {
                return true;
            }
            Screens.drag(list, 0, -600);
        }
        return false;
    }

    /**
     * Counts matching comments. A null toSuid matches only comments without one, so a reply never
     * counts as a plain comment.
     */
    private int commentsOn(String scid, String suid, String content, Object toSuid) {
        int n = 0;
        for (Map<String, Object> comment : backend.comments.values()) {
            boolean match = scid.equals(comment.get("scid")) && suid.equals(comment.get("suid")) && content.equals(comment.get("content"));
            n += match && (toSuid == null ? comment.get("toSuid") == null : toSuid.equals(comment.get("toSuid"))) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aMemberCommentsAndRepliesToACommentOnTheDetail() {
        // A comment by 1003 on v1006, stored before launch, with its time in seconds.
        backend.comments.put("c1990", StandInBackend.obj("scmtid", "c1990", "scid", "v1006", "suid", "1003",
                "content", "拍得真好看", "createTime", System.currentTimeMillis() / 1000));
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Activity detail = openFirstHotCard(tabs);
        View screen = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(screen, "周末和朋友去爬山") != null));
        // The retry view stays hidden once the video loaded.
        assertFalse(detail.findViewById(R.id.video_retry).isShown());
        assertTrue(scrolledTo(detail, "拍得真好看"));

        EditText input = (EditText) detail.findViewById(R.id.comment_input);
        input.setText("我也想去");
        tap(detail.findViewById(R.id.comment_send));
        // Exactly one stored comment, and the input must be cleared after sending.
        assertTrue(waitFor(() -> commentsOn("v1006", "1002", "我也想去", null) == 1 && input.getText().length() == 0));

        assertTrue(scrolledTo(detail, "拍得真好看"));
        tap(find(screen, "拍得真好看"));
        // Tapping a comment fills in the reply prefix. append keeps it, so the reply's content
        // starts with the prefix and it goes to 1003.
        assertEquals("回复喵星人日记：", input.getText().toString());
        input.append("谢谢");
        tap(detail.findViewById(R.id.comment_send));
        assertTrue(waitFor(() -> commentsOn("v1006", "1002", "回复喵星人日记：谢谢", "1003") == 1));

        // The detail is closed and opened again, so both comments must come back from the backend.
        detail.finish();
        Activity again = openFirstHotCard(tabs);
        assertTrue(waitFor(() -> find(again.getWindow().getDecorView(), "周末和朋友去爬山") != null));
        assertTrue(scrolledTo(again, "我也想去"));
        assertTrue(find(again.getWindow().getDecorView(), "回复喵星人日记：谢谢") != null);
    }
}
