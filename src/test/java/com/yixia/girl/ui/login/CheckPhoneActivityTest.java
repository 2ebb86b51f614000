/*
 * Registers a new phone from the tabs through Screens.register. It checks that the screen it lands
 * on is the onboarding GuideCompleteInfo and that the app holds a signed-in first-login user. It
 * also checks that the backend stored the account under that user's suid, with the phone and the
 * password's MD5 digest.
 */
package com.yixia.girl.ui.login;

import static com.yixia.girl.ui.Screens.launch;
import static com.yixia.girl.ui.Screens.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.WithBackend;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SessionHelper;

/** J4: register from the login sheet with phone, image code, SMS code and password. */
@RunWith(RobolectricTestRunner.class)
public class CheckPhoneActivityTest extends WithBackend {

    @Test
    public void registeringCreatesTheAccountSignsInAndOpensOnboarding() {
        FragmentTabsActivity tabs = launch();
        pollMessages();
        Activity shown = register(tabs, "13912345678", "secret1");

        assertTrue(shown instanceof GuideCompleteInfo);
        assertTrue(VideoApplication.isLoggedIn());
        assertTrue(VideoApplication.getUserInfo().firstLogin);
        Map<String, Object> user = backend.users.get(VideoApplication.getUserInfo().suid);
        assertEquals("13912345678", user.get("phone"));
        // The backend's stored pwd must equal the MD5 of the typed password, not the plain text.
        assertEquals(SessionHelper.md5("secret1"), user.get("pwd"));
    }
}
