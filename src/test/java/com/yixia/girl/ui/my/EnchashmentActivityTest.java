package com.yixia.girl.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.star.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23: the wallet shows the balance of myBalance.json; a withdraw goes up to the unreachable pay host and is not confirmed. */
@RunWith(RobolectricTestRunner.class)
public class EnchashmentActivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private RedEnvelopeActivity wallet(String suid) throws Exception {
        VideoApplication.getInstance().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("TOKEN_YIXIA", backend.tokenFor(suid)).putString("SUID_YIXIA", suid).commit();
        VideoApplication.setUserInfo(null);
        int asked = backend.requestCount("myBalance.json");
        RedEnvelopeActivity wallet = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
        for (int i = 0; i < 50 && backend.requestCount("myBalance.json") == asked; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return wallet;
    }

    private void waitFor(String toast) throws Exception {
        for (int i = 0; i < 80 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aWithdrawToAlipayStopsAtThePayHostUnconfirmed() throws Exception {
        RedEnvelopeActivity wallet = wallet("1004");
        assertEquals("12.5", ((TextView) wallet.findViewById(R.id._tv_money_count)).getText().toString());
        wallet.findViewById(R.id.next).performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(12.5, withdraw.getDoubleExtra("moneyCount", 0), 0.001);

        EnchashmentActivity form = Robolectric.buildActivity(EnchashmentActivity.class, withdraw).setup().get();
        ((EditText) form.findViewById(R.id.captcha)).setText("123456");
        form.findViewById(R.id.checkbox_alipay).performClick();
        form.findViewById(R.id.enchashment_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alipay_username)).setText("13800000004");
        ((EditText) dialog.findViewById(R.id.alipay_real_username)).setText("张三");
        dialog.findViewById(R.id.alipay_submit).performClick();

        waitFor(form.getString(R.string.alipay_submit_result));
        assertEquals(form.getString(R.string.alipay_submit_result), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theWithdrawRulesCapTheAmountAndRefuseASmallBalance() throws Exception {
        backend.users.get("1001").put("balance", 350);
        RedEnvelopeActivity wallet = wallet("1001");
        wallet.findViewById(R.id.next).performClick();
        assertEquals(200, shadowOf(wallet).getNextStartedActivity().getDoubleExtra("moneyCount", 0), 0.001);

        backend.users.get("1003").put("balance", 1.5);
        wallet = wallet("1003");
        wallet.findViewById(R.id.next).performClick();
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertEquals(wallet.getString(R.string.redenvelope_not_enough), ShadowToast.getTextOfLatestToast());
    }
}
