package com.yixia.girl.ui.base.fragment;

import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.my.FollowFansActivity;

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
            // Follows are kept as "follower>followed" strings, so f1 to f25 each become a fan of
            // 1001.
            backend.follows.add("f" + i + ">1001");
        }
        Intent intent = new Intent().putExtra("suid", "1001").putExtra("position", 1).putExtra("title", "粉丝");
        FragmentActivity activity = Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
        FragmentPagePull<?> fans = (FragmentPagePull<?>) activity.getSupportFragmentManager().findFragmentByTag("single_pane");
        // Only 20 of the 25 arrive first, so a second page is needed.
        assertTrue(waitFor(() -> fans.listView.getCount() == 20));
        // Selecting row 19, the last loaded one, is what triggers loading page 2.
        fans.listView.setSelection(19);
        // Page 2 carries the remaining 5, fewer than 20, which ends the list.
        assertTrue(waitFor(() -> fans.listView.getCount() == 25 && fans.noMoreData));
        assertEquals(2, backend.requestCount("fans.json"));
        fans.listView.setSelection(24);
        // waitFor returns false only after its full 5 s timeout, so this step takes about that
        // long.
        assertFalse(waitFor(() -> backend.requestCount("fans.json") > 2));
        for (int i = 1; i <= 10; i++) {
            backend.follows.remove("f" + i + ">1001");
        }
        fans.reload();
        // 25 minus the 10 removed gives 15; a count of exactly 15 shows the reload replaced the
        // rows rather than appending to them.
        assertTrue(waitFor(() -> fans.listView.getCount() == 15));
    }
}
