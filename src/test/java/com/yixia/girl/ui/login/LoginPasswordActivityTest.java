/*
 * Covers three login paths against the backend. A password login from the Me tab must keep its
 * user after the in-memory profile is lost. A wrong password must keep the page open and the app
 * logged out. An SMS-code login is reached from the password page. passwordPage opens the login
 * sheet, taps its phone button and types the phone, leaving the password to each test.
 */
package com.yixia.girl.ui.login;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.launch;
import static com.yixia.girl.ui.Screens.loginSheet;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.signIn;
import static com.yixia.girl.ui.Screens.smsCode;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J3: phone + password login from the Me tab; a wrong password; the SMS-code login reached from the password page. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest extends WithBackend {

    /** The password page: Me tab, its not-logged-in header, the sheet's 手机号登录, the phone typed. */
    private static Activity passwordPage(FragmentTabsActivity tabs, String phone) {
        Activity sheet = loginSheet(tabs);
        tap(sheet.findViewById(R.id.login_phone_button));
        Activity page = next(sheet);
        ((EditText) page.findViewById(R.id.phone_textview)).setText(phone);
        return page;
    }

    @Test
    public void passwordLoginShowsTheUserOnTheMeTabAndSurvivesARestart() throws Exception {
        FragmentTabsActivity tabs = launch();
        pollMessages();
        signIn(tabs, "13800000002", "abc123");

        // The backend maps each issued token to its suid, so the app's token must resolve to 1002.
        assertEquals("1002", backend.tokens.get(VideoApplication.getToken()));
        assertTrue(waitFor(() -> find(tabs.findViewById(R.id.my_header), "美食家阿花") != null));
        // a restart: the in-memory user is gone, the app reads it back from the prefs
        Field profile = VideoApplication.class.getDeclaredField("userProfile");
        // userProfile is private; setAccessible lets the test clear it the way a process restart
        // would.
        profile.setAccessible(true);
        profile.set(VideoApplication.getInstance(), null);
        assertEquals("1002", VideoApplication.getUserInfo().suid);
        assertEquals("13800000002", VideoApplication.getUserInfo().phone);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        Activity page = passwordPage(launch(), "13800000002");
        ((EditText) page.findViewById(R.id.password_textview)).setText("abc124");
        tap(page.findViewById(R.id.login_button));

        assertTrue(waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A failed login must leave the password page up so the user can retry.
        assertFalse(page.isFinishing());
        assertFalse(VideoApplication.isLoggedIn());
    }

    @Test
    public void smsCodeLoginRefusesAWrongCodeThenSignsInAndClosesThePasswordPage() {
        Activity page = passwordPage(launch(), "13800000002");
        pollMessages();
        tap(page.findViewById(R.id.captcha_login));
        // Peeked before next() consumes the start, so the request's intent is kept for the reply
        // at the end.
        ShadowActivity.IntentForResult request = shadowOf(page).peekNextStartedActivityForResult();
        Activity captchaPage = next(page);
        // The wrong code typed next is 111111 when the real code is 000000 and 000000 otherwise,
        // so it always differs from the real one.
        String code = smsCode(captchaPage, "13800000002");
        ((EditText) captchaPage.findViewById(R.id.password)).setText("abc123");
        ((EditText) captchaPage.findViewById(R.id.captcha)).setText("000000".equals(code) ? "111111" : "000000");
        tap(captchaPage.findViewById(R.id.next_step));
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(VideoApplication.isLoggedIn());

        ((EditText) captchaPage.findViewById(R.id.captcha)).setText(code);
        tap(captchaPage.findViewById(R.id.next_step));
        // A correct code finishes the captcha page once the login succeeds.
        assertTrue(waitFor(captchaPage::isFinishing));
        assertEquals("1002", VideoApplication.getUserInfo().suid);
        assertNotNull(request);
        // Robolectric does not route a finished activity's result to its caller, so the captcha
        // page's result code and intent are delivered to the password page here.
        shadowOf(page).receiveResult(request.intent, shadowOf(captchaPage).getResultCode(), shadowOf(captchaPage).getResultIntent());
        // The password page closes itself on that result.
        assertTrue(page.isFinishing());
    }
}
