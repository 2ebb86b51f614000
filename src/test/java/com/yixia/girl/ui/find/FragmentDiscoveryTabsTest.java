/*
 * Opens each column of the discover tab in turn and checks its screen. The topics list matches the
 * backend's topic count. The recommended-people screen's four tabs each show only their own
 * person. The pets column lists its person, and the category column shows its recommended columns.
 * Last, 查看全部栏目 opens a page that must list the columns opened earlier, so viewed columns are
 * remembered. openColumn makes the two activity hops a column tap causes, and shownPeople reads
 * only the page of the selected pager tab.
 */
package com.yixia.girl.ui.find;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J16: the discover tab lists the columns; each column opens its screen (the recommended people in four tabs,
 * each with its own list) and is then listed under the viewed columns.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentDiscoveryTabsTest extends WithBackend {

    /** Taps a column on the discover tab: its link goes to the tabs, which open the column's screen. */
    static Activity openColumn(FragmentTabsActivity tabs, String name) {
        // The whole tabs window is searched, so the column name is found wherever the discover tab
        // lays it out.
        View discover = tabs.getWindow().getDecorView();
        // The failure message lists the window's texts as they stood before the wait.
        assertTrue(texts(discover).toString(), waitFor(() -> find(discover, name) != null));
        // The parent of the matching text is tapped, since the column's row receives the tap
        // rather than its label.
        Screens.tap((View) find(discover, name).getParent());
        // Two hops: the activity the tabs start on the tap, then the activity that one starts,
        // which is the column's screen.
        return next(next(tabs));
    }

    /** The recommended people named on the page of the selected tab. */
    private static List<String> shownPeople(ViewPager pager, List<String> nicks) {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child is the selected page only when its left edge equals the current item times
            // the pager width. For item 2 on a 480 px pager, that is the child at x 960.
            // Neighbouring pages kept as children would otherwise add their names.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                shown.addAll(texts(pager.getChildAt(i)));
            }
        }
        // Drops every text that is not one of the four nicknames and keeps the order and any
        // repeats.
        shown.retainAll(nicks);
        return shown;
    }

    @Test
    public void eachColumnOpensItsScreenAndIsRemembered() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.tap(tabs.findViewById(R.id.bottom_discovery));
        Activity topics = openColumn(tabs, "热门话题");
        ListView topicList = (ListView) topics.findViewById(android.R.id.list);
        assertTrue(topics instanceof MoreTopicActivity && waitFor(() -> topicList.getCount() == backend.topics.size()));

        Activity people = openColumn(tabs, "推荐达人");
        assertTrue(find(people.getWindow().getDecorView(), "推荐关注") != null);
        ViewPager pager = (ViewPager) people.findViewById(R.id.viewpager);
        List<String> nicks = Arrays.asList("小明同学", "美食家阿花", "喵星人日记", "街头音乐人");
        int[] tabIds = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3};
        for (int i = 0; i < tabIds.length; i++) {
            Screens.tap(people.findViewById(tabIds[i]));
            // Tab i must show exactly nicks[i] and no other nickname; for example, tab 2 shows
            // only 喵星人日记.
            List<String> own = nicks.subList(i, i + 1);
            assertTrue(shownPeople(pager, nicks).toString(), waitFor(() -> shownPeople(pager, nicks).equals(own)));
        }

        View pets = openColumn(tabs, "萌宠达人").getWindow().getDecorView();
        assertTrue(texts(pets).toString(), waitFor(() -> find(pets, "喵星人日记") != null));

        View columns = openColumn(tabs, "分类").getWindow().getDecorView();
        assertTrue(texts(columns).toString(), waitFor(() -> find(columns, "推荐栏目") != null && find(columns, "家常菜") != null));
        // The button is looked up in the tabs' window. The page it opens must list both 热门话题 and
        // 分类, which were opened above.
        Screens.tap(find(tabs.getWindow().getDecorView(), "查看全部栏目"));
        View viewed = next(tabs).getWindow().getDecorView();
        assertTrue(texts(viewed).toString(), waitFor(() -> find(viewed, "热门话题") != null && find(viewed, "分类") != null));
    }
}
