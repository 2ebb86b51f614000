/*
 * Each test opens settings through openFromMe on the setting row and drives one item. Logout must
 * finish the screen, clear the logged-in state and leave no token in the user info prefs. Feedback
 * must send one record with the user's id and text. Turning the comment reminder off must reach
 * remind_set.json while the fans reminder stays on in the profile.
 */
package com.yixia.girl.ui.setting;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.openFromMe;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.User;

/** J24: settings: logout (clears the user and the prefs), feedback, message reminders (the version check is J37's). */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingTest extends WithBackend {

    /** Signed in as 1002, Me tab, 设置. */
    static Activity settings() {
        return openFromMe(R.id.setting_layout);
    }

    /**
     * Fails with the text as its message when no view shows it, instead of tapping null.
     */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        Screens.tap(view);
    }

    @Test
    public void logoutAfterConfirmingClearsTheUserAndThePrefs() {
        Activity settings = settings();
        tap(settings, "退出登录");
        Screens.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.action_ok)));

        assertTrue(waitFor(settings::isFinishing));
        assertFalse(VideoApplication.isLoggedIn());
        // The empty default means a removed key passes as well: the token must be gone or empty.
        assertEquals("", settings.getSharedPreferences(User.FieldKey.USERINFO.toString(), Context.MODE_PRIVATE)
                .getString(User.FieldKey.TOKEN_YIXIA.toString(), ""));
    }

    @Test
    public void feedbackWrittenFromSettingsReachesTheServer() {
        Activity settings = settings();
        Screens.tap(settings.findViewById(R.id.feedback));
        FeedbackActivity feedback = (FeedbackActivity) next(settings);
        FeedbackActivity.getContentInput(feedback).setText("上传视频时卡住了");
        tap(feedback, "提交");

        assertTrue(waitFor(feedback::isFinishing));
        assertEquals(1, backend.feedbacks.size());
        // suid is 1002, the user settings() signs in.
        assertEquals("1002", backend.feedbacks.get(0).get("suid"));
        assertEquals("上传视频时卡住了", backend.feedbacks.get(0).get("content"));
    }

    @Test
    public void turningOffCommentRemindersIsSentToTheServer() {
        Activity settings = settings();
        // The reminder page opens from this row, and its 评论提醒 switch is tapped on it.
        Screens.tap(settings.findViewById(R.id.message_tips_text));
        tap(next(settings), "评论提醒");

        assertTrue(waitFor(() -> backend.requestCount("remind_set.json") > 0));
        Map<String, Object> me = backend.profileJson("1002", "1002");
        // Only comment drops to 0 while fans stays 1, so the switch turns off that one reminder
        // and not all of them.
        assertEquals(0, ((Map<?, ?>) me.get("remind_set")).get("comment"));
        assertEquals(1, ((Map<?, ?>) me.get("remind_set")).get("fans"));
    }
}
