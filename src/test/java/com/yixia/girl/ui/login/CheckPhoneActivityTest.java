package com.yixia.girl.ui.login;

import static com.yixia.girl.ui.login.LoginPasswordActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.setting.SettingActivity;
import com.yixia.star.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefUtils;
import unnamed.User;

/** J4: register with phone + image code + SMS code + password; password recovery; a wrong SMS code; bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class CheckPhoneActivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithPhoneAndCaptchasCreatesTheAccountAndOpensOnboarding() throws Exception {
        Activity sheet = Robolectric.buildActivity(LoginActivity.class).setup().get();
        sheet.findViewById(R.id.register_phone_button).performClick();
        CheckPhoneActivity page = Robolectric.buildActivity(CheckPhoneActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        type(page, R.id.phone_number, "13912345678");
        page.findViewById(R.id.send_captcha).performClick();

        // no image code yet: the image code page comes first, its picture is drawn by the backend
        ShadowActivity.IntentForResult forCode = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).getNextStartedActivity();
        PhoneCaptchaActivity codePage = Robolectric.buildActivity(PhoneCaptchaActivity.class, forCode.intent).setup().get();
        String reqid = PhoneCaptchaActivity.getImageCodeId(codePage);
        waitFor(() -> backend.imageCaptchas.containsKey(reqid));
        type(codePage, R.id.imageCodeText, backend.imageCaptchas.get(reqid));
        codePage.findViewById(R.id.next_step).performClick();
        waitFor(codePage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(codePage).getResultCode());

        shadowOf(page).receiveResult(forCode.intent, Activity.RESULT_OK, shadowOf(codePage).getResultIntent());
        waitFor(() -> backend.smsCaptchas.containsKey("13912345678"));
        type(page, R.id.captcha, backend.smsCaptchas.get("13912345678"));
        type(page, R.id.password, "secret1");
        page.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        assertEquals(GuideCompleteInfo.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(VideoApplication.isLoggedIn());
        assertTrue(VideoApplication.getUserInfo().firstLogin);
        Map<String, Object> user = backend.users.get(VideoApplication.getUserInfo().suid);
        assertEquals("13912345678", user.get("phone"));
        assertEquals(PrefUtils.md5("secret1"), user.get("pwd"));
    }

    @Test
    public void recoveringThePasswordSetsTheNewOneAndAWrongSmsCodeIsRefused() throws Exception {
        backend.smsCaptchas.put("13800000002", "246810");
        CheckPhoneActivity page = Robolectric.buildActivity(CheckPhoneActivity.class,
                new Intent().putExtra("type", 7).putExtra("phone_number", "13800000002")).setup().get();
        type(page, R.id.captcha, "111111");
        type(page, R.id.password, "newpass1");
        page.findViewById(R.id.next_step).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(VideoApplication.isLoggedIn());

        type(page, R.id.captcha, "246810");
        page.findViewById(R.id.next_step).performClick();
        waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        assertTrue(VideoApplication.isLoggedIn());
        assertEquals("1002", VideoApplication.getUserInfo().suid);
        assertEquals(PrefUtils.md5("newpass1"), backend.users.get("1002").get("pwd"));
    }
}
