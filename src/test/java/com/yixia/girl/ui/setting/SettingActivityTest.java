/*
 * Drives the phone row of settings in two states, then the language dialog. phonePage taps a row
 * and fills the page that row starts for a result: the old phone when one is given, the new phone,
 * and the code smsCode reads for that phone. It then waits for the page to finish and hands its
 * result back, after which each test checks both the backend's user record and the masked number
 * shown. The language test checks the dialog's five entries in order, and that English stays
 * chosen when settings is opened again.
 */
package com.yixia.girl.ui.setting;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.launch;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.signIn;
import static com.yixia.girl.ui.Screens.smsCode;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J24: the phone row of the settings (change the bound phone, bind one) and the language dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends WithBackend {

    private static String phoneShown(Activity settings) {
        return ((TextView) settings.findViewById(R.id.phone)).getText().toString();
    }

    /** Taps the phone row, fills the phone page (the old phone when it asks), the SMS code, 下一步; the result goes back. */
    private static void phonePage(Activity settings, int row, String oldPhone, String phone) {
        tap(settings.findViewById(row));
        // Peeked before next, so the request intent is still at hand for receiveResult once the
        // page finishes.
        ShadowActivity.IntentForResult request = shadowOf(settings).peekNextStartedActivityForResult();
        Activity page = next(settings);
        // Binding passes null and leaves this field untouched.
        if (oldPhone != null) {
            ((EditText) page.findViewById(R.id.phone_number_old)).setText(oldPhone);
        }
        ((EditText) page.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) page.findViewById(R.id.captcha)).setText(smsCode(page, phone));
        tap(page.findViewById(R.id.next_step));
        assertTrue(waitFor(page::isFinishing));
        // Settings gets the page's result only through this call, since the framework here does
        // not deliver it on its own.
        shadowOf(settings).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void changingThePhoneStoresTheNewOneForTheUserAndShowsIt() {
        Activity settings = FragmentSettingTest.settings();
        // The shown number keeps the first 3 and last 4 digits and masks the 4 in between.
        assertEquals("138****0002", phoneShown(settings));
        phonePage(settings, R.id.phone_unbind_layout, "13800000002", "13900000009");

        assertEquals("13900000009", backend.users.get("1002").get("phone"));
        assertEquals("139****0009", phoneShown(settings));
    }

    @Test
    public void aUserWithoutAPhoneBindsOneFromSettings() {
        FragmentTabsActivity tabs = launch();
        signIn(tabs, "13800000002", "abc123");
        // Cleared after sign-in, so the wallet visit below is what brings the empty phone into the
        // app before settings opens.
        backend.users.get("1002").put("phone", "");
        // the wallet reads the bound phone from the server
        tap(tabs.findViewById(R.id.money_layout));
        next(tabs);
        assertTrue(waitFor(() -> backend.requestCount("myBalance.json") > 0));
        tap(tabs.findViewById(R.id.setting_layout));
        Activity settings = next(tabs);
        // With no phone bound, the bind row shows in place of the phone text.
        assertTrue(settings.findViewById(R.id.phone_bind).isShown());
        phonePage(settings, R.id.phone_bind, null, "13900000009");

        assertEquals("13900000009", backend.users.get("1002").get("phone"));
        assertEquals("139****0009", phoneShown(settings));
        assertTrue(settings.findViewById(R.id.phone).isShown());
    }

    @Test
    public void theLanguageDialogListsTheLanguagesAndTheChoiceIsKept() {
        FragmentTabsActivity tabs = launch();
        signIn(tabs, "13800000002", "abc123");
        tap(tabs.findViewById(R.id.setting_layout));
        Activity settings = next(tabs);
        tap(settings.findViewById(R.id.rl_language_setting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // texts lists every text in the dialog, so the five language names must be all it shows,
        // in this order.
        assertEquals(Arrays.asList("简体中文", "繁體中文", "English", "한국어", "日本語"), texts(dialog.getWindow().getDecorView()));
        tap(find(dialog.getWindow().getDecorView(), "English"));
        assertEquals("English", ((TextView) settings.findViewById(R.id.language_setting)).getText().toString());

        // Settings is opened a second time to show that the choice survives a new screen.
        tap(tabs.findViewById(R.id.setting_layout));
        assertEquals("English", ((TextView) next(tabs).findViewById(R.id.language_setting)).getText().toString());
    }
}
