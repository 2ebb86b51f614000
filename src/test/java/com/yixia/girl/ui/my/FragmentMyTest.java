/*
 * Checks the Me tab before and after signing in. The seeds give 1002 two follows (1001, 1003),
 * three fans (1001, 1003, 1004) and one followed topic. As a guest, the two recommendation slots
 * are checked to open a category page and user 1001's page. After signIn the counts come from the
 * backend, and the slots are checked to switch to category 124 and user 1004.
 */
package com.yixia.girl.ui.my;

import static com.yixia.girl.ui.Screens.launch;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.pause;
import static com.yixia.girl.ui.Screens.signIn;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.find.FindCategoryActivity;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J21: the Me tab shows a guest and, after signing in, its user the two recommendations of v2_userinfo.json, each opening
 * its page, and the user his follow / fans / followed-topic counts.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyTest extends WithBackend {

    @Test
    public void theMeTabShowsTheServerCounts() {
        backend.follows.add("1002>1001");
        backend.follows.add("1002>1003");
        backend.follows.add("1001>1002");
        backend.follows.add("1003>1002");
        backend.follows.add("1004>1002");
        backend.topicFollows.add("1002>t1001");
        FragmentTabsActivity tabs = launch();
        tap(tabs.findViewById(R.id.bottom_my));
        // Gives the Me tab's fragment time to be added before it is looked up by its tag.
        pause(300);
        View me = tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView();
        assertTrue(waitFor(() -> me.findViewById(R.id.recommend_layout1).isShown() && me.findViewById(R.id.recommend_layout2).isShown()));
        // The guest's second recommendation is user 1001, whose suid is checked when it is tapped.
        assertEquals("小明同学", ((TextView) me.findViewById(R.id.recommend_txt2)).getText().toString());
        tap(me.findViewById(R.id.recommend_layout1));
        assertTrue(next(tabs) instanceof FindCategoryActivity);
        tap(me.findViewById(R.id.recommend_layout2));
        assertEquals("1001", next(tabs).getIntent().getStringExtra("suid"));

        signIn(tabs, "13800000002", "abc123");
        TextView fans = (TextView) me.findViewById(R.id.fans_count);
        // Waiting on the fans count alone assumes the follow and topic counts are filled in the
        // same update, since they are read without waiting.
        assertTrue(waitFor(() -> "3".equals(fans.getText().toString())));
        assertEquals("2", ((TextView) me.findViewById(R.id.follow_count)).getText().toString());
        assertEquals("1", ((TextView) me.findViewById(R.id.topic_count)).getText().toString());

        // The recommendations change after signIn, so they are waited for again before their texts
        // are compared.
        assertTrue(waitFor(() -> me.findViewById(R.id.recommend_layout1).isShown() && me.findViewById(R.id.recommend_layout2).isShown()));
        assertEquals("搞笑", ((TextView) me.findViewById(R.id.recommend_txt1)).getText().toString());
        assertEquals("街头音乐人", ((TextView) me.findViewById(R.id.recommend_txt2)).getText().toString());
        tap(me.findViewById(R.id.recommend_layout1));
        Activity category = next(tabs);
        assertTrue(category instanceof FindCategoryActivity);
        assertEquals("124", category.getIntent().getStringExtra(FindCategoryActivity.categoryIdKey));
        tap(me.findViewById(R.id.recommend_layout2));
        Activity user = next(tabs);
        assertTrue(user instanceof MyPage);
        assertEquals("1004", user.getIntent().getStringExtra("suid"));
    }
}
