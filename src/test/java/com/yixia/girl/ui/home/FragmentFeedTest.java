/*
 * Tests the home's category tabs and hot feed, with static helpers that other test classes reuse.
 * find searches a FragmentManager depth-first for a fragment of an exact class. feedTabs reaches
 * FragmentFeedTabs through the bottom bar and the top radio button, and tab selects a category and
 * waits until its list has items. Expected lists come from backend data, since each shown item is
 * mapped to the categoryId stored in backend.videos.
 */
package com.yixia.girl.ui.home;

import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.find.FindCategoryActivity;
import com.yixia.girl.ui.find.FragmentCategory;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.FeedItem;

/**
 * J6: the home's category tabs (热门 at the top of the home) each show their category's videos; the hot feed loads its
 * next page when scrolled to its end and its first page again when pulled; its banner opens the category it names;
 * the category dialog reaches every category.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFeedTest extends WithBackend {

    /**
     * Only an exact class matches, not a subclass, and only added fragments have their child
     * managers searched. Null entries are skipped, and a null fragment list is replaced by an
     * empty one. The first match in list order is returned, or null if none exists.
     */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments() != null ? manager.getFragments() : new java.util.ArrayList<Fragment>()) {
            if (f != null && f.getClass() == type) {
                return type.cast(f);
            }
            T inner = f != null && f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The home's category tabs: the 首页 tab, then 热门 at the top of the home tapped. */
    public static FragmentFeedTabs feedTabs(FragmentTabsActivity tabs) {
        Screens.tap(tabs.findViewById(R.id.bottom_feed));
        Screens.pause(300);
        Screens.tap(tabs.findViewById(R.id.radio_button0));
        Screens.pause(300);
        return find(tabs.getSupportFragmentManager(), FragmentFeedTabs.class);
    }

    /** Taps the category tab named name and returns its page once loaded. */
    public static FragmentFeed tab(FragmentFeedTabs feedTabs, String name) {
        Screens.tap(Screens.find(feedTabs.tabRadioGroup, name));
        // The page is the adapter's item at the pager's current index, so the tap must already
        // have moved the pager.
        FragmentFeed page = (FragmentFeed) FragmentFeedTabs.getPagerAdapter(feedTabs)
                .getItem(FragmentFeedTabs.getViewPager(feedTabs).getCurrentItem());
        // The tab name is the failure message, naming the tab that never loaded.
        assertTrue(name, waitFor(() -> page.getView() != null && !page.items.isEmpty() && page.listView.isShown()));
        return page;
    }

    private List<Object> categoriesOf(FragmentFeed page) {
        List<Object> out = new ArrayList<Object>();
        for (FeedItem item : page.items) {
            // Each item is mapped through its channelId to the categoryId stored in
            // backend.videos; an id unknown to the backend would throw here.
            out.add(backend.videos.get(item.channel.channelId).get("categoryId"));
        }
        return out;
    }

    private static List<String> ids(FragmentFeed page) {
        List<String> out = new ArrayList<String>();
        for (FeedItem item : page.items) {
            out.add(item.channel.channelId);
        }
        return out;
    }

    @Test
    public void eachCategoryTabShowsItsOwnVideosAndHotShowsThemAll() {
        FragmentFeedTabs feedTabs = feedTabs(Screens.launch());
        // Each category tab must hold only its own ids; for example, 搞笑 gives two videos, both
        // 124. Revisiting 搞笑 after 热门 checks that it shows the same again.
        assertEquals(Arrays.asList(124, 124), categoriesOf(tab(feedTabs, "搞笑")));
        assertEquals(Arrays.asList(128, 128), categoriesOf(tab(feedTabs, "明星")));
        assertEquals(Arrays.asList(132), categoriesOf(tab(feedTabs, "美女")));
        assertEquals(Arrays.asList(136), categoriesOf(tab(feedTabs, "萌宠")));
        // 热门 holds every backend video, so its item count equals the map's size.
        assertEquals(backend.videos.size(), tab(feedTabs, "热门").items.size());
        assertEquals(Arrays.asList(124, 124), categoriesOf(tab(feedTabs, "搞笑")));
        FragmentFeed hot = tab(feedTabs, "热门");
        assertTrue(texts(hot.listView).contains("喵星人日记"));
    }

    @Test
    public void theHotFeedLoadsItsNextPageAtItsEndAndItsFirstPageWhenPulled() {
        // Twenty added videos fill a first page of 20, so the first page and the grown list can be
        // told apart by size alone.
        for (int i = 0; i < 20; i++) {
            backend.addVideo("v3" + (100 + i), "1003", 128, "猫咪日常" + i, 10);
        }
        FragmentFeed hot = tab(feedTabs(Screens.launch()), "热门");
        assertTrue(waitFor(() -> hot.items.size() == 20));
        List<String> first = ids(hot);

        // Drags up at most 20 times while the size is still 20, that is, until a next page has
        // been appended.
        for (int i = 0; i < 20 && hot.items.size() == 20; i++) {
            Screens.drag(hot.listView, 0, -900);
        }
        assertTrue(waitFor(() -> hot.items.size() == backend.videos.size()));
        // Copying ids into a LinkedHashSet drops duplicates, so equal sizes show that no video was
        // loaded twice.
        assertEquals(backend.videos.size(), new LinkedHashSet<String>(ids(hot)).size());

        // Pulls down until the list is back to 20 items, which the refresh must fill with the same
        // ids as the first page.
        for (int i = 0; i < 20 && hot.items.size() != 20; i++) {
            Screens.drag(hot.listView, 0, 900);
        }
        assertTrue(waitFor(() -> ids(hot).equals(first)));

        // a failed refresh says so and keeps the list
        backend.handle("hot_channel.json", request -> {
            request.status = 500;
            return StandInBackend.error(500, "down");
        });
        // Counting requests before the pull shows that the refresh really asked the backend.
        int asked = backend.requestCount("hot_channel.json");
        Screens.drag(hot.listView, 0, 900);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        assertTrue(waitFor(() -> {
            // The error message is searched for in every view held by the window manager's shadow,
            // not only in the activity's own views.
            for (View shown : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
                if (texts(shown).contains("网络异常，请稍后重试")) {
                    return true;
                }
            }
            return false;
        }));
        assertTrue(backend.requestCount("hot_channel.json") > asked);
        // The failed refresh must keep the first page's ids and leave the list visible.
        assertEquals(first, ids(hot));
        assertTrue(hot.listView.isShown());
    }

    @Test
    public void theBannerOpensTheCategoryItNames() {
        FragmentTabsActivity tabs = Screens.launch();
        FragmentFeed hot = tab(feedTabs(tabs), "热门");
        View banner = FragmentFeed.getBannerImage(hot);
        assertTrue(waitFor(banner::isShown));
        Screens.tap(banner);
        Activity page = Screens.next(tabs);
        assertTrue(page instanceof FindCategoryActivity);
        FragmentCategory category = find(((FindCategoryActivity) page).getSupportFragmentManager(), FragmentCategory.class);
        assertTrue(waitFor(() -> !category.items.isEmpty()));
        // The default banner leads to category 128, whose two videos the opened page must list.
        assertEquals(Arrays.asList(128, 128), categoriesOf(category));
    }

    @Test
    public void anInUrlBannerOpensItsPageWhoseRefreshButtonReloadsIt() {
        // Replacing all banners with a single in_url one sends the tap to the in-app browser,
        // which loads the given URL.
        backend.banners.clear();
        backend.banners.add(StandInBackend.obj("cateid", 0, "type", "in_url", "img", "/pic/banner_128.png", "title", "秒拍活动",
                "in_url", StandInBackend.obj("url", "http://m.video.example/event.html")));
        FragmentTabsActivity tabs = Screens.launch();
        View banner = FragmentFeed.getBannerImage(tab(feedTabs(tabs), "热门"));
        assertTrue(waitFor(banner::isShown));
        Screens.tap(banner);
        Activity page = Screens.next(tabs);
        assertTrue(page instanceof InternalBrowserActivity);
        WebView web = page.findViewById(R.id.wv);
        assertEquals("http://m.video.example/event.html", shadowOf(web).getLastLoadedUrl());
        Screens.tap(page.findViewById(R.id.titleRight));
        // titleRight on the browser page reloads the WebView exactly once, as counted by the
        // shadow.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void theCategoryDialogReachesEveryCategory() {
        FragmentTabsActivity tabs = Screens.launch();
        FragmentFeedTabs feedTabs = feedTabs(tabs);
        Screens.tap(feedTabs.getView().findViewById(R.id.more));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View grid = dialog.findViewById(R.id.draggridview);
        Screens.pause(300);
        // After a pause for layout, the grid's texts must equal the feed_tabs array, in the same
        // order.
        assertEquals(Arrays.asList(tabs.getResources().getStringArray(R.array.feed_tabs)), texts(grid));

        // The tappable view is the sibling tagged with the category name, found through the text's
        // parent.
        Screens.tap(((View) Screens.find(grid, "生活").getParent()).findViewWithTag("生活"));
        assertFalse(dialog.isShowing());
        // Choosing 生活 closes the dialog and moves the pager to index 15, and the backend must then
        // receive a request with cateid=110 followed by another parameter.
        assertEquals(15, FragmentFeedTabs.getViewPager(feedTabs).getCurrentItem());
        assertTrue(waitFor(() -> backend.requests().toString().contains("cateid=110&")));
    }
}
