package com.yixia.girl.ui.setting;

import static com.yixia.girl.ui.login.LoginPasswordActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.star.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefUtils;
import unnamed.User;

/** J24: settings: logout (clears the user and the prefs), the version check, feedback, message reminders. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
        User me = new User();
        me.status = 200;
        me.suid = "1004";
        me.nick = "街头音乐人";
        me.phone = "13800000004";
        me.token = backend.tokenFor("1004");
        PrefUtils.saveUserInfo(RuntimeEnvironment.getApplication(), me);
        VideoApplication.setUserInfo(me);
    }

    @After
    public void stopBackend() {
        StartMain.stop();
        VideoApplication.exitingFlag = false;
    }

    private static TextView withText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void logoutAfterConfirmingClearsTheUserAndThePrefs() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView logout = (TextView) settings.findViewById(R.id.logout_button);
        assertEquals(settings.getString(R.string.logout_text), logout.getText().toString());
        logout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), settings.getString(R.string.action_ok)).performClick();
        waitFor(settings::isFinishing);

        assertTrue(settings.isFinishing());
        assertFalse(VideoApplication.isLoggedIn());
        assertEquals("", VideoApplication.getToken());
        assertEquals("", settings.getSharedPreferences(User.FieldKey.USERINFO.toString(), Context.MODE_PRIVATE)
                .getString(User.FieldKey.TOKEN_YIXIA.toString(), ""));
    }

    @Test
    public void checkingTheVersionShowsTheNewerReleaseFromTheServer() throws Exception {
        backend.latestVersion.put("ver", 2);
        backend.latestVersion.put("location", backend.url() + "/apk/miaopai_2.apk");
        backend.latestVersion.put("text", "新增拍摄滤镜");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ViewGroup other = (ViewGroup) settings.findViewById(R.id.other);
        other.getChildAt(4).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals(1, backend.requestCount("check_version.json"));
        assertTrue(VideoApplication.exitingFlag);
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新增拍摄滤镜") != null);
    }

    @Test
    public void feedbackWrittenFromSettingsReachesTheServer() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.feedback).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        FeedbackActivity.getContentInput(feedback).setText("上传视频时卡住了");
        withText(feedback.getWindow().getDecorView(), "提交").performClick();
        waitFor(feedback::isFinishing);

        assertEquals(1, backend.feedbacks.size());
        assertEquals("1004", backend.feedbacks.get(0).get("suid"));
        assertEquals("上传视频时卡住了", backend.feedbacks.get(0).get("content"));
    }

    @Test
    public void turningOffCommentRemindersIsSentToTheServer() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.message_tips_text).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity reminders = Robolectric.buildActivity(MessageSettingActivity.class, next).setup().get();
        withText(reminders.getWindow().getDecorView(), "评论提醒").performClick();
        waitFor(() -> backend.requestCount("remind_set.json") > 0);

        Map<String, Object> me = backend.profileJson("1004", "1004");
        assertEquals(0, ((Map<?, ?>) me.get("remind_set")).get("comment"));
        assertEquals(1, ((Map<?, ?>) me.get("remind_set")).get("fans"));
    }
}
