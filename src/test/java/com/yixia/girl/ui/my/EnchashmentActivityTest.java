/*
 * Drives the wallet against the test backend: most tests seed an income for user 1002, open the
 * wallet from the Me tab, go through the withdraw form, then check both the screen and the
 * backend's user map. The helpers build on one another: wallet waits until the balance has loaded,
 * balance reads its text, and withdraw fills and submits the form and the Alipay dialog but leaves
 * judging the outcome to the caller. Some tests remove the phone entry from backend.users between
 * steps, so the form then has to take a new number.
 */
package com.yixia.girl.ui.my;

import static com.yixia.girl.ui.Screens.launch;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.openFromMe;
import static com.yixia.girl.ui.Screens.signIn;
import static com.yixia.girl.ui.Screens.smsCode;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23: the wallet shows the balance and its records; a withdraw to Alipay with the SMS code, also by a user who binds a phone on the way; the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class EnchashmentActivityTest extends WithBackend {

    /** Signed in as 1002, Me tab, 我的零钱, its balance loaded. */
    private static Activity wallet() {
        Activity wallet = openFromMe(R.id.money_layout);
        // Both conditions are needed: the request count alone can be positive before the response
        // reaches the TextView, so callers could otherwise read an empty balance.
        assertTrue(waitFor(() -> StartMain.backend().requestCount("myBalance.json") > 0 && balance(wallet).length() > 0));
        return wallet;
    }

    private static String balance(Activity wallet) {
        return ((TextView) wallet.findViewById(R.id._tv_money_count)).getText().toString();
    }

    /** 提现 from the wallet: a new phone typed if one is given, the SMS code (right or not), Alipay, the account dialog submitted. */
    private static Activity withdraw(Activity wallet, String newPhone, boolean rightCode) {
        tap(wallet.findViewById(R.id.next));
        Activity form = next(wallet);
        if (newPhone != null) {
            ((EditText) form.findViewById(R.id.phone_number)).setText(newPhone);
        }
        // Without a new phone the code is asked for 13800000002, the number these tests sign in
        // with as 1002. A wrong code is whichever of 000000 and 111111 differs from the real one,
        // so it can never match by chance.
        String code = smsCode(form, newPhone != null ? newPhone : "13800000002");
        ((EditText) form.findViewById(R.id.captcha)).setText(rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        tap(form.findViewById(R.id.checkbox_alipay));
        tap(form.findViewById(R.id.enchashment_action));
        // The account dialog is taken as the latest one shown, so nothing else may open a dialog
        // between the tap and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alipay_username)).setText("huahua@example.com");
        ((EditText) dialog.findViewById(R.id.alipay_real_username)).setText("张花");
        tap(dialog.findViewById(R.id.alipay_submit));
        // Returns the form rather than what follows it, so a caller can expect either a result
        // page or a refusal on the same screen.
        return form;
    }

    @Test
    public void aWithdrawWithTheSmsCodeReachesTheResultPageAndTheWalletShowsTheLowerBalance() {
        // With 250 seeded, the backend balance of 50 checked below means the first withdraw takes
        // 200, which is the -200.0 record; the second withdraw takes the remaining 50, leaving 0.
        backend.income("1002", "悬赏奖金", 250);
        Activity wallet = wallet();
        View screen = wallet.getWindow().getDecorView();
        assertEquals("250.0", balance(wallet));
        assertTrue(texts(screen).toString(), waitFor(() -> texts(screen).contains("悬赏奖金\n刚刚") && texts(screen).contains("+250.0")));

        Activity form = withdraw(wallet, null, true);
        Activity result = next(form);
        assertTrue(result instanceof EnchashmentResultActivity);
        assertEquals(50.0, (Double) backend.users.get("1002").get("balance"), 0.001);
        // Dropping the phone makes the next withdraw run for a user with no bound phone, so it
        // must type 13900000077, which the backend then stores.
        backend.users.get("1002").remove("phone");
        tap(result.findViewById(R.id.result_ok));
        // The wallet shows the new balance only after the result page is closed, hence the wait
        // rather than a direct read.
        assertTrue(waitFor(() -> "50.0".equals(balance(wallet))));
        tap(wallet.findViewById(R.id.radio_button2));
        assertTrue(texts(screen).toString(), waitFor(() -> texts(screen).contains("-200.0")));

        assertTrue(next(withdraw(wallet, "13900000077", true)) instanceof EnchashmentResultActivity);
        assertEquals("13900000077", backend.users.get("1002").get("phone"));
        assertEquals(0.0, (Double) backend.users.get("1002").get("balance"), 0.001);
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndKeepsTheBalance() {
        backend.income("1002", "悬赏奖金", 20);
        Activity form = withdraw(wallet(), null, false);

        // A refusal shows the alipay_submit_result toast, starts no activity and leaves the
        // backend balance at the seeded 20.
        assertTrue(waitFor(() -> form.getString(R.string.alipay_submit_result).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals(20.0, (Double) backend.users.get("1002").get("balance"), 0.001);
    }

    @Test
    public void aBalanceUnderTwoYuanCannotBeWithdrawn() {
        // No income is seeded here, unlike the other tests.
        Activity wallet = wallet();
        tap(wallet.findViewById(R.id.next));

        assertEquals(wallet.getString(R.string.redenvelope_not_enough), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wallet).peekNextStartedActivity());
    }

    @Test
    public void aCorrectedPhoneNumberGetsTheSmsCode() {
        backend.income("1002", "悬赏奖金", 20);
        FragmentTabsActivity tabs = launch();
        signIn(tabs, "13800000002", "abc123");
        // The phone is removed after signing in, so the form opened below has none bound and a
        // number must be typed.
        backend.users.get("1002").remove("phone");
        tap(tabs.findViewById(R.id.money_layout));
        Activity wallet = next(tabs);
        assertTrue(waitFor(() -> "20.0".equals(balance(wallet))));
        tap(wallet.findViewById(R.id.next));
        Activity form = next(wallet);
        EditText phone = (EditText) form.findViewById(R.id.phone_number);
        phone.setText("13900000071");
        smsCode(form, "13900000071");
        // Advances the main looper's clock by 61 seconds so that any delay it runs before a second
        // code may be requested has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        phone.setText("13900000077");
        tap(form.findViewById(R.id.send_captcha));
        // After the number is corrected, tapping send_captcha must show this toast; the following
        // smsCode call must still get a code for the new number.
        assertTrue(waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        smsCode(form, "13900000077");
    }
}
