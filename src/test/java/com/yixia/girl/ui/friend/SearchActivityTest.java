package com.yixia.girl.ui.friend;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.widget.EditText;

/** J15: searching a keyword shows the matching users (search page and people search); the keyword is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void searchShowsMatchingUsers() {
        View screen = Robolectric.buildActivity(SearchActivity.class).setup().get().getWindow().getDecorView();
        ((EditText) screen.findViewById(android.R.id.edit)).setText("阿花");
        screen.findViewById(com.yixia.star.R.id.search_button).performClick();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "美食家阿花") != null));
    }

    @Test
    public void searchedKeywordShowsInHistoryNextTime() {
        View first = Robolectric.buildActivity(SearchActivity.class).setup().get().getWindow().getDecorView();
        ((EditText) first.findViewById(android.R.id.edit)).setText("街头");
        first.findViewById(com.yixia.star.R.id.search_button).performClick();
        assertTrue(waitFor(() -> find(first, "街头音乐人") != null));
        View next = Robolectric.buildActivity(SearchActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(texts(next).toString(), waitFor(() -> find(next, "街头") != null));
    }

    @Test
    public void peopleSearchAsksForTheFirstPage() {
        View screen = Robolectric.buildActivity(SearchHintActivity.class).setup().get().getWindow().getDecorView();
        ((EditText) screen.findViewById(android.R.id.edit)).setText("阿花");
        screen.findViewById(com.yixia.star.R.id.search_button).performClick();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> backend.requestCount("search-user.json") > 0 && find(screen, "美食家阿花") != null));
        assertTrue(backend.requests().toString(), backend.requests().toString().matches(".*search-user.json\\?.*page=1&.*per=\\d\\d.*"));
    }
}
