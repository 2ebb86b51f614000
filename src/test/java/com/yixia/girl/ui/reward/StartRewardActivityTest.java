/*
 * Follows a reward from the square, through its rule dialog, into StartRewardActivity. That
 * activity is rebuilt through an ActivityController so the test can later pause and resume it. The
 * test checks the empty-content toast, the cut to 100 characters with a remaining count of 0, and
 * that one order with total_fee 10 reaches the backend. After the resume, the check dialog must
 * query the order until it shows its failure text, and no further activity may start.
 */
package com.yixia.girl.ui.reward;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CheckOrderDialog;

/**
 * J33: a reward started from the reward square creates an unpaid order; back from paying, the app checks the order,
 * retries while it is unpaid and then shows the check dialog. Nothing marks the order paid, so no reward opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRewardActivityTest extends WithBackend {

    @Test
    public void anUnpaidOrderIsCheckedRetriedAndReportedUnpaid() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Activity square = Screens.column(tabs, "悬赏");
        tap(square.findViewById(R.id.start_reward));
        // the reward rules, agreed once
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.agree_view));
        // The intent the square started is replayed into a controller-built activity, which keeps
        // its lifecycle under the test's control.
        ActivityController<StartRewardActivity> controller = Robolectric.buildActivity(StartRewardActivity.class,
                shadowOf(square).getNextStartedActivity()).setup();
        StartRewardActivity start = controller.get();

        tap(start.findViewById(R.id.setup_reward));
        assertEquals("请填写悬赏内容", ShadowToast.getTextOfLatestToast());
        EditText info = start.findViewById(R.id.reward_info_edit);
        // 8 + 3 * 40 = 128 characters are typed; the field keeps only the first 100.
        info.setText("拍一段你家的宠物" + "很可爱".repeat(40));
        assertEquals(100, info.getText().length());
        assertEquals("0", ((TextView) start.findViewById(R.id.reward_info_count)).getText().toString());
        // The 10元 option may only appear after a load, hence the wait before finding it.
        waitFor(() -> find(start.getWindow().getDecorView(), "10元") != null);
        tap(find(start.getWindow().getDecorView(), "10元"));
        tap(start.findViewById(R.id.setup_reward));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay));
        View loading = start.findViewById(R.id.loading_layout);
        // Ordering is done once the backend holds exactly one order and the loading overlay is
        // gone.
        assertTrue(waitFor(() -> backend.orders.size() == 1 && loading.getVisibility() == View.GONE));
        assertEquals("10", backend.orders.get(0).get("total_fee"));

        // the user comes back from paying: the app asks for the order until it gives up
        controller.pause().resume();
        BooleanSupplier failed = () -> ShadowDialog.getLatestDialog() instanceof CheckOrderDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂未查到支付结果") != null;
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckOrderDialog));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在确认支付结果，请稍候"));
        // Up to four more waits, stopping early once the failure text shows; waitFor's own result
        // is ignored, and the outcome is asserted below.
        for (int i = 0; i < 4 && !failed.getAsBoolean(); i++) {
            waitFor(failed);
        }
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(texts(check.getWindow().getDecorView()).toString(), failed.getAsBoolean());
        assertTrue(texts(check.getWindow().getDecorView()).contains("重新查询"));
        // Six query_order.json requests in all, counting the first check and its retries.
        assertEquals(6, backend.requestCount("query_order.json"));
        // No activity follows, since nothing marked the order paid.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
