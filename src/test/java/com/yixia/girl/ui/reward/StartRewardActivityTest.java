package com.yixia.girl.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

/** J33: starting a reward stops at the pay order (the pay host is out of reach): the app says so and opens no reward. */
@RunWith(RobolectricTestRunner.class)
public class StartRewardActivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    @Test
    public void aPaymentNeverPassesAndTheRewardStaysUnpaid() throws Exception {
        VideoApplication.getInstance().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("TOKEN_YIXIA", backend.tokenFor("1001")).putString("SUID_YIXIA", "1001").commit();
        VideoApplication.setUserInfo(null);
        StartRewardActivity start = Robolectric.buildActivity(StartRewardActivity.class).setup().get();

        start.findViewById(R.id.setup_reward).performClick();
        assertEquals(start.getString(R.string.no_rewardinfo_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) start.findViewById(R.id.reward_info_edit)).setText("拍一段你家的宠物");
        start.findViewById(R.id.setup_reward).performClick();
        assertEquals(start.getString(R.string.no_rewardamount_tips), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        RewardDetailAvtivityTest.shown(start.getWindow().getDecorView(), "10元").performClick();
        start.findViewById(R.id.setup_reward).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.ali_pay).performClick();

        for (int i = 0; i < 80 && ShadowDialog.getLatestDialog() == pay; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(start.getString(R.string.get_payinfo_title), ((TextView) again.findViewById(R.id.pay_title)).getText().toString());
        // the order reaches https://pay.example (through the TLS stand-in) and is refused: nothing is paid
        assertEquals(false, backend.orders.get(0).get("paid"));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aCancelledPaymentShowsThePaymentFailed() {
        StartRewardActivity start = Robolectric.buildActivity(StartRewardActivity.class).setup().get();
        start.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.pay.check").putExtra("checkPayStatus", -2));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.payfailed_title), ((TextView) failed.findViewById(R.id.pay_title)).getText().toString());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
