/*
 * Opens message lists from the Me tab, signed in as 1002, and checks what they show and open. open
 * taps an index row and waits until the opened list has rows. tapRow clicks the list row that
 * holds a text, as a real item click. The first test checks that comment and activity rows show
 * their HH:mm time, then deletes a comment and reopens 评论 to see that it does not return. The
 * second test opens a fan's page and a system message's video from their rows.
 */
package com.yixia.girl.ui.message;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.openFromMe;
import static com.yixia.girl.ui.Screens.pause;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J19: the message lists opened from the Me tab: real times, a deleted comment stays gone, fan and system rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest extends WithBackend {

    /** Signed in as 1002, Me tab, 消息. */
    private static Activity messages() {
        return openFromMe(R.id.message_layout);
    }

    /** Taps the row labelled title on the message index; the list it opens, its rows loaded. */
    private static View open(Activity index, String title) {
        tap((View) find(index.getWindow().getDecorView(), title).getParent());
        View screen = next(index).getWindow().getDecorView();
        assertTrue(title, waitFor(() -> ((ListView) screen.findViewById(android.R.id.list)).getChildCount() > 0));
        return screen;
    }

    /** Taps the list row that shows text. */
    private static void tapRow(View screen, String text) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        View row = find(screen, text);
        // find returns the inner text view, so the loop climbs to the list's direct child, which
        // is the view getPositionForView needs.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // performItemClick runs the list's item click listener the way a tap on the row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static String hhmm(long seconds) {
        // Seconds become milliseconds for Date, so 1700000000 gives 1700000000000; the time is
        // formatted in the JVM's default time zone.
        return new SimpleDateFormat("HH:mm").format(new Date(seconds * 1000));
    }

    @Test
    public void theListsShowTheRealTimesAndADeletedCommentStaysGone() {
        // Two hours back is 7200 seconds, so the rows must show this clock time.
        long twoHoursAgo = System.currentTimeMillis() / 1000 - 7200;
        backend.comments.put("c9", StandInBackend.obj("scmtid", "c9", "scid", "v1002", "suid", "1001", "content", "看饿了",
                "createTime", twoHoursAgo));
        backend.message("1002", "comment", "1001", "v1002", "看饿了").put("scmtid", "c9");
        // Moves the first message's time to the same moment, so its row shows that time too.
        backend.messages.get(0).put("createTime", twoHoursAgo);
        Activity index = messages();
        View comments = open(index, "评论");
        assertTrue(texts(comments).toString(), texts(comments).contains(hhmm(twoHoursAgo)));
        View activities = open(index, "活动");
        assertTrue(texts(activities).toString(), texts(activities).contains(hhmm((Long) backend.activities.get(0).get("createTime"))));

        tapRow(comments, "看饿了");
        // Item 1 of the row's menu is the delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(waitFor(() -> !backend.comments.containsKey("c9")));
        // The request count is taken before reopening, so the wait below needs a new fetch of the
        // list.
        int asked = backend.requestCount("v2_replyme.json");
        tap((View) find(index.getWindow().getDecorView(), "评论").getParent());
        View again = next(index).getWindow().getDecorView();
        assertTrue(waitFor(() -> backend.requestCount("v2_replyme.json") > asked));
        // Lets the fetched rows render before checking that the deleted comment is absent.
        pause(500);
        assertNull(texts(again).toString(), find(again, "看饿了"));
    }

    @Test
    public void fanAndSystemMessagesOpenTheFanAndTheVideo() {
        // A follow message from 1001 makes 1001 a row in 粉丝.
        backend.message("1002", "follow", "1001", null, "");
        backend.message("1002", "msg", null, "v1002", "你的视频《三分钟番茄炒蛋》上传成功");
        Activity index = messages();
        View fans = open(index, "粉丝");
        tapRow(fans, "小明同学");
        // The fan row must open MyPage for suid 1001.
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(MyPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("suid"));

        View system = open(index, "系统消息");
        tapRow(system, "你的视频《三分钟番茄炒蛋》上传成功");
        opened = shadowOf(index).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1002", opened.getStringExtra("scid"));
    }
}
