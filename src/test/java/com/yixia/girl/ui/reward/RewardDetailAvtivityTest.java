package com.yixia.girl.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J32: the reward list shows the rewards, a row opens its detail, and the raiser favours a video in the rank. */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailAvtivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ListView visibleList(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = visibleList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View waitFor(Activity activity, String text) throws Exception {
        View found = null;
        for (int i = 0; i < 60 && found == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            found = shown(activity.getWindow().getDecorView(), text);
        }
        return found;
    }

    @Test
    public void aRowOfTheListOpensTheDetailWhereTheRaiserFavoursAVideo() throws Exception {
        VideoApplication.getInstance().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("TOKEN_YIXIA", backend.tokenFor("1002")).putString("SUID_YIXIA", "1002").commit();
        VideoApplication.setUserInfo(null);
        backend.rewards.remove("r1002");

        RewardforSystemAvtivity list = Robolectric.buildActivity(RewardforSystemAvtivity.class).setup().get();
        View row = waitFor(list, "拍一道你最拿手的家常菜");
        assertNotNull(row);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView listView = (ListView) row.getParent();
        int position = listView.getPositionForView(row);
        listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("r1001", detail.getStringExtra("rewardID"));

        RewardDetailAvtivity page = Robolectric.buildActivity(RewardDetailAvtivity.class, detail).setup().get();
        // the detail's scroll container has no height under Robolectric: the rank row is taken from the list's adapter
        assertNotNull(waitFor(page, "拍一道你最拿手的家常菜"));
        ListView rank = null;
        for (int i = 0; i < 50 && (rank == null || rank.getAdapter().getCount() <= rank.getHeaderViewsCount() + rank.getFooterViewsCount()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rank = visibleList(page.getWindow().getDecorView());
        }
        View love = rank.getAdapter().getView(rank.getHeaderViewsCount(), null, rank).findViewById(com.yixia.star.R.id.set_love);
        assertEquals(page.getString(com.yixia.star.R.string.set_love), ((TextView) love).getText().toString());
        love.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        shown(confirm.getWindow().getDecorView(), page.getString(com.yixia.star.R.string.record_camera_cancel_dialog_yes)).performClick();
        for (int i = 0; i < 50 && backend.rewardFavours.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(backend.rewardFavours.contains("r1001>v1002"));
    }
}
