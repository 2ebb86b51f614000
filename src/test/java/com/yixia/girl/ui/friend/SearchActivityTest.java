/*
 * Runs searches through Screens.openSearch against backend data extended before each test. prepare
 * adds four users and four topics whose names share one prefix, so one keyword matches several of
 * each. The first test follows the users arrow and the more_topic link to the full lists, then
 * reopens search to find the keyword in history. The second adds 25 matching videos and scrolls
 * the results until the one numbered 0 appears, then checks its detail receives the right scid.
 */
package com.yixia.girl.ui.friend;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: a search from its entry shows the matching users and topics, each with its full result page, and the
 * keyword shows in the history the next time search opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends WithBackend {

    @Before
    public void prepare() throws Exception {
        for (String name : new String[] {"早餐", "午餐", "晚餐", "甜点"}) {
            // Ids are built from the current map sizes, so each pass makes new ones: with n users
            // present the id is 2 followed by n, and each call grows the map by one.
            backend.addUser("2" + backend.users.size(), "阿花的" + name + "粉丝", "");
            backend.addTopic("t2" + backend.topics.size(), "阿花的" + name, "", null);
        }
    }

    @Test
    public void searchShowsUsersAndTopicsAndIsKeptInHistory() {
        FragmentTabsActivity tabs = Screens.launch();
        Activity search = Screens.openSearch(tabs);
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(android.R.id.edit)).setText("阿花");
        Screens.tap(search.findViewById(R.id.search_button));
        assertTrue(texts(screen).toString(), waitFor(() -> find(screen, "美食家阿花") != null && find(screen, "#阿花的午餐#") != null));

        Screens.tap(screen.findViewById(R.id.arrow_right));
        View users = next(search).getWindow().getDecorView();
        assertTrue(texts(users).toString(), waitFor(() -> find(users, "阿花的早餐粉丝") != null && find(users, "美食家阿花") != null));
        Screens.tap(screen.findViewById(R.id.more_topic));
        View topics = next(search).getWindow().getDecorView();
        assertTrue(texts(topics).toString(), waitFor(() -> find(topics, "#阿花的早餐#") != null));

        // Opening search again must show the earlier keyword together with the clear-history
        // entry.
        View again = Screens.openSearch(tabs).getWindow().getDecorView();
        assertTrue(texts(again).toString(), waitFor(() -> find(again, "阿花") != null && find(again, "清除搜索记录") != null));
    }

    @Test
    public void aVideoFromTheSecondPageOfResultsOpensItsDetail() {
        // The videos get ids v5100 to v5124 under user 1003 in category 128, so 雪山日记0 belongs to
        // v5100, which the last check expects.
        for (int i = 0; i < 25; i++) {
            backend.addVideo("v5" + (100 + i), "1003", 128, "雪山日记" + i, 10);
        }
        FragmentTabsActivity tabs = Screens.launch();
        Activity search = Screens.openSearch(tabs);
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(android.R.id.edit)).setText("雪山");
        Screens.tap(search.findViewById(R.id.search_button));
        // Waiting for 雪山日记24 confirms the first results have arrived before any scrolling.
        assertTrue(texts(screen).toString(), waitFor(() -> find(screen, "雪山日记24") != null));

        // Drags up at most 20 times, stopping as soon as 雪山日记0 is on screen.
        for (int i = 0; i < 20 && find(screen, "雪山日记0") == null; i++) {
            Screens.drag(search.findViewById(android.R.id.list), 0, -900);
        }
        Screens.tap(find(screen, "雪山日记0"));
        assertEquals("v5100", next(search).getIntent().getStringExtra("scid"));
    }
}
