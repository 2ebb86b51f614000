/*
 * Exercises the launcher SplashActivity across several runs. A first run goes from the guide to
 * the interest grid to the tabs and stores the two picked interests, and the next run goes
 * straight to the tabs. With an ad configured, one app launch caches its picture, and each later
 * splash starts AdverActivity for a result. The test ends the ad three ways: by skip, by timeout,
 * and by a click that opens the ad's video detail and then the tabs. adShown and closed share the
 * splash and its request through fields, so closed must follow the adShown that set them.
 */
package com.yixia.girl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.star.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.FileUtils;

/**
 * J1: the launcher opens the guide on a version's first run, then the interest page (three cells a row; two picked, 下一步)
 * and the tabs; a later run shows a cached ad.
 */
// the ad's picture is decoded by the native graphics (the legacy shadows cannot decode it)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends WithBackend {

    /**
     * Set by adShown and read by closed; each adShown call overwrites both.
     */
    private SplashActivity splash;
    private ShadowActivity.IntentForResult adRequest;

    @Test
    public void firstRunFinishesTheGuideIntoTheInterestPageThenALaterRunOpensTheTabs() {
        // setup() runs create, start and resume, so the splash has already started its next
        // activity.
        Activity guide = Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(guide instanceof HelpActivity3);
        // On this first run, a tap on the guide's pager ends the guide.
        Screens.tap(guide.findViewById(R.id.pager));
        Activity interest = Screens.next(guide);
        assertTrue(interest instanceof InterestSelectActivity);
        assertTrue(guide.isFinishing());
        AbsListView grid = (AbsListView) interest.findViewById(android.R.id.list);
        assertTrue(Screens.waitFor(() -> grid.getChildCount() > 3));
        // Equal tops for cells 0 and 2, and a lower top for cell 3, mean the first row holds three
        // cells.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(2).getTop());
        View cell = grid.getChildAt(0), box = cell.findViewById(R.id.interest_relativeLayout);
        // The inner box fills the cell below its top margin; for a cell 300 high with a top margin
        // of 10, the box must be 290.
        assertEquals(box.getHeight(), cell.getHeight() - ((ViewGroup.MarginLayoutParams) box.getLayoutParams()).topMargin);
        Screens.tap(grid.getChildAt(0));
        Screens.tap(grid.getChildAt(2));
        Screens.tap(interest.findViewById(R.id.next));
        assertTrue(Screens.next(interest) instanceof FragmentTabsActivity);
        // The taps on cells 0 and 2 are expected to be recorded as interests 1 and 3.
        assertEquals("1,3", backend.interests.get(""));

        assertTrue(Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get()) instanceof FragmentTabsActivity);
    }

    /** A later start: the splash opens the ad for its result. */
    private AdverActivity adShown() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peeked before next() consumes the started activity, so closed can answer this exact
        // request.
        adRequest = shadowOf(splash).peekNextStartedActivityForResult();
        Activity ad = Screens.next(splash);
        assertTrue(ad instanceof AdverActivity);
        assertFalse(ad.isFinishing());
        return (AdverActivity) ad;
    }

    /** The ad closes: its result goes back to the splash. */
    private void closed(AdverActivity ad) {
        assertTrue(Screens.waitFor(ad::isFinishing));
        shadowOf(splash).receiveResult(adRequest.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
    }

    @Test
    public void aCachedAdIsShownAndSkipTimeOutAndClickEachEndWhereTheCodeSays() {
        backend.ad.put("is_ad", true);
        backend.ad.put("type", "scid");
        backend.ad.put("data", "v1002");
        Screens.launch();
        File pictures = FileUtils.getCacheDir(RuntimeEnvironment.getApplication(), "adver");
        // Only files without the .tmp suffix count, so the wait ends once a finished picture is
        // cached.
        assertTrue(Screens.waitFor(() -> pictures.listFiles((dir, name) -> !name.endsWith(".tmp")).length > 0));

        AdverActivity ad = adShown();
        // Tapping the text view skips the ad.
        Screens.tap(ad.findViewById(R.id.textview));
        closed(ad);
        assertTrue(Screens.next(splash) instanceof FragmentTabsActivity);

        ad = adShown();
        // No tap here, so the ad has to finish on its own timer.
        closed(ad);
        assertTrue(Screens.next(splash) instanceof FragmentTabsActivity);

        ad = adShown();
        Screens.tap(ad.findViewById(R.id.adver_imageview));
        Intent detail = shadowOf(ad).getNextStartedActivity();
        assertEquals(VideoDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("v1002", detail.getStringExtra("scid"));
        // The click starts the detail for v1002 first and the tabs second.
        assertEquals(FragmentTabsActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        closed(ad);
        Screens.pause(300);
        assertTrue(splash.isFinishing());
        // The splash finishes without starting anything more, since the ad already opened the
        // tabs.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The backend's ad stats entry under key 1 must reach 1 once the click is reported.
        assertTrue(Screens.waitFor(() -> Integer.valueOf(1).equals(backend.adStats.get(1))));
    }
}
