package com.yixia.girl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.star.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.User;

/** J3: phone + password login from the login sheet; the rules it rests on (wrong password, login kept across a restart). */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private LoginPasswordActivity passwordPage(Intent intent, String phone, String password) throws Exception {
        LoginPasswordActivity page = Robolectric.buildActivity(LoginPasswordActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.phone_textview)).setText(phone);
        ((EditText) page.findViewById(R.id.password_textview)).setText(password);
        page.findViewById(R.id.login_button).performClick();
        waitFor(() -> backend.requestCount("login.json") > 0 && (page.isFinishing() || ShadowToast.getTextOfLatestToast() != null));
        return page;
    }

    @Test
    public void passwordLoginFromTheLoginSheetLogsInClosesTheSheetAndSurvivesARestart() throws Exception {
        Activity sheet = Robolectric.buildActivity(LoginActivity.class).setup().get();
        sheet.findViewById(R.id.login_phone_button).performClick();
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(LoginPasswordActivity.class.getName(), next.getComponent().getClassName());

        LoginPasswordActivity page = passwordPage(next, "13800000002", "abc123");
        waitFor(sheet::isFinishing);

        assertTrue(page.isFinishing());
        assertTrue(sheet.isFinishing());
        assertTrue(VideoApplication.isLoggedIn());
        assertEquals("1002", VideoApplication.getUserInfo().suid);
        assertEquals("美食家阿花", VideoApplication.getUserInfo().nick);
        assertEquals("1002", backend.tokens.get(VideoApplication.getToken()));

        // a restart: the in-memory user is gone, the app reads it back from the prefs
        Field profile = VideoApplication.class.getDeclaredField("userProfile");
        profile.setAccessible(true);
        profile.set(VideoApplication.getInstance(), null);
        assertTrue(VideoApplication.isLoggedIn());
        assertEquals("1002", VideoApplication.getUserInfo().suid);
        assertEquals("13800000002", VideoApplication.getUserInfo().phone);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        LoginPasswordActivity page = passwordPage(new Intent(), "13800000002", "abc124");

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(VideoApplication.isLoggedIn());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences(User.FieldKey.USERINFO.toString(),
                Context.MODE_PRIVATE).getString(User.FieldKey.TOKEN_YIXIA.toString(), ""));
    }
}
