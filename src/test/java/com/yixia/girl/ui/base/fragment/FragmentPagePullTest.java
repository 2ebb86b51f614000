package com.yixia.girl.ui.base.fragment;

import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.my.FollowFansActivity;
import com.yixia.girl.ui.record.VideoRecorderActivity;
import com.yixia.girl.ui.record.theme.ThemeListActivity2;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13 (paged lists): page 1 fills the list, scrolling to its end appends page 2, a short page ends it, a refresh replaces it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentPagePullTest extends WithBackend {

    @Test
    public void theFansListPagesByScrollingAndARefreshReplacesIt() {
        for (int i = 1; i <= 25; i++) {
            backend.addUser("f" + i, "粉丝" + i, "");
            backend.follows.add("f" + i + ">1001");
        }
        Intent intent = new Intent().putExtra("suid", "1001").putExtra("position", 1).putExtra("title", "粉丝");
        FragmentActivity activity = Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
        FragmentPagePull<?> fans = (FragmentPagePull<?>) activity.getSupportFragmentManager().findFragmentByTag("single_pane");
        assertTrue(waitFor(() -> fans.listView.getCount() == 20));
        fans.listView.setSelection(19);
        assertTrue(waitFor(() -> fans.listView.getCount() == 25 && fans.noMoreData));
        assertEquals(2, backend.requestCount("fans.json"));
        fans.listView.setSelection(24);
        assertFalse(waitFor(() -> backend.requestCount("fans.json") > 2));
        for (int i = 1; i <= 10; i++) {
            backend.follows.remove("f" + i + ">1001");
        }
        fans.reload();
        assertTrue(waitFor(() -> fans.listView.getCount() == 15));
    }

    // the MV themes opened from the preview of a recording, three to a row: reading on brings page 2, then page 3
    @Test
    public void theThemeListPagesByScrolling() {
        for (int i = 3; i <= 41; i++) {
            backend.addTheme("t" + i, "28", "主题" + i, "");
        }
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        VideoRecorderActivity recorder = Screens.startRecording(tabs);
        Screens.tap(recorder.findViewById(R.id.record_controller));
        Activity preview = Screens.next(recorder);
        Screens.tap(preview.findViewById(R.id.preview_theme));
        FragmentActivity list = (ThemeListActivity2) Screens.next(preview);
        String first = "android:switcher:" + R.id.viewpager + ":0";
        assertTrue(waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(first) != null));
        View themes = list.getSupportFragmentManager().findFragmentByTag(first).getView();
        assertTrue(Screens.scrolledTo(themes, "主题21"));
        assertEquals(2, backend.requestCount("v6_theme.json"));
        assertTrue(Screens.scrolledTo(themes, "主题41"));
    }
}
