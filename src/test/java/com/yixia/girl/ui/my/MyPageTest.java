/*
 * Opens user pages through search and checks what a viewer and an owner see. openUser, also used
 * by other test classes, types a keyword, waits for the nick among the results and taps the
 * nearest clickable ancestor of its text. The test follows 1003 from his page and checks the
 * backend relation. It then checks that 1002's own page, reached from search and from the Me tab,
 * shows no follow button and a collapsed title_layout.
 */
package com.yixia.girl.ui.my;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: a user's page, opened from a search, shows his profile with his video count and follows him; one's own page has no follow button. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest extends WithBackend {

    /** Searches keyword and taps the user named nick among the results: his page. */
    static View openUser(Activity search, String keyword, String nick) {
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(android.R.id.edit)).setText(keyword);
        Screens.tap(search.findViewById(R.id.search_button));
        assertTrue(texts(screen).toString(), waitFor(() -> find(screen, nick) != null));
        // The view holding the nick text may not be clickable itself, so the loop climbs to the
        // first parent that has a click listener.
        View user = find(screen, nick);
        while (!user.hasOnClickListeners()) {
            user = (View) user.getParent();
        }
        Screens.tap(user);
        // Returns the opened page's decor view, so callers search its whole window, title bar
        // included.
        return next(search).getWindow().getDecorView();
    }

    @Test
    public void usersPageFollowsHimAndOwnPageHasNoFollowButton() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Activity search = Screens.openSearch(tabs);
        View cat = openUser(search, "喵星", "喵星人日记");
        assertTrue(texts(cat).toString(), waitFor(() -> find(cat, "喵星人日记") != null && find(cat, "视频 2") != null
                && find(cat.findViewById(R.id.titleRightTextView), "关注") != null));
        Screens.tap(cat.findViewById(R.id.titleRightTextView));
        // Following reaches the backend as relation 1 between 1002 and 1003.
        assertTrue(texts(cat).toString(), waitFor(() -> backend.relation("1002", "1003") == 1));
        // Tapping the repost count, which is 0, must not show the network-error text.
        Screens.tap(find(cat, "转发 0"));
        assertNull(texts(cat).toString(), find(cat, "网络不给力，请检查网络设置"));

        // 美食家阿花 is 1002's own nick, the user signed in above.
        View own = openUser(search, "阿花", "美食家阿花");
        assertTrue(texts(own).toString(), waitFor(() -> find(own, "视频 1") != null));
        assertNull(texts(own).toString(), find(own.findViewById(R.id.titleRightTextView), "关注"));
        // On one's own page the title_layout next to my_title_layout is laid out with height 0.
        assertEquals(0, ((View) own.findViewById(R.id.my_title_layout).getParent()).findViewById(R.id.title_layout).getHeight());

        Screens.tap(tabs.findViewById(R.id.bottom_my));
        Screens.pause(300);
        View me = tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView();
        // The first button of my_tab_group also opens one's own page.
        Screens.tap(me.findViewById(R.id.my_tab_group).findViewById(R.id.radio_button0));
        View mine = next(tabs).getWindow().getDecorView();
        assertTrue(texts(mine).toString(), waitFor(() -> find(mine, "美食家阿花") != null));
        assertEquals(0, ((View) mine.findViewById(R.id.my_title_layout).getParent()).findViewById(R.id.title_layout).getHeight());
    }
}
