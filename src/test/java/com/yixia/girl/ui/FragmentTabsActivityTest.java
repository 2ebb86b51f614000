/*
 * Drives the launched main tabs through the bottom bar and checks which fragment is shown in the
 * tab content area after each tap. Each tab keeps its fragment instance when revisited, including
 * when Home is tapped while already selected. The record button must open the dialog fragment
 * tagged "video_function". The tap helper finds the shown fragment by scanning the fragment
 * manager after a settle pause.
 */
package com.yixia.girl.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.yixia.girl.ui.find.FragmentRebang;
import com.yixia.girl.ui.home.FragmentHompageTabs;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.girl.ui.my.FragmentMy;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: the bottom tabs switch the shown fragment, 首页 tapped again keeps Home; the + opens the shooting menu. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabsActivityTest extends WithBackend {

    /**
     * Taps a bottom-bar button, lets the looper run 400 ms so the switch can commit, then returns
     * the first added, non-hidden fragment placed in tab_content, or null if none matches.
     */
    private static Fragment tap(FragmentTabsActivity tabs, int tab) {
        Screens.tap(tabs.findViewById(tab));
        Screens.pause(400);
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // Hidden fragments are skipped, so tabs that are hidden rather than removed on a
            // switch are passed over and the visible one is returned.
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.tab_content) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchTheShownFragmentAndPlusOpensTheMenu() {
        FragmentTabsActivity tabs = Screens.launch();
        Fragment home = tap(tabs, R.id.bottom_feed);
        assertTrue(home instanceof FragmentHompageTabs);
        assertTrue(tap(tabs, R.id.bottom_rebang) instanceof FragmentRebang);
        assertTrue(tabs.findViewById(R.id.bottom_rebang).isSelected());
        assertTrue(tap(tabs, R.id.bottom_my) instanceof FragmentMy);
        // The same instance after two other tabs proves Home is reused rather than created again.
        assertSame(home, tap(tabs, R.id.bottom_feed));
        // An extra tap on the already-selected Home must not replace its fragment or drop its
        // selected state.
        Screens.tap(tabs.findViewById(R.id.bottom_feed));
        assertSame(home, tap(tabs, R.id.bottom_feed));
        assertTrue(tabs.findViewById(R.id.bottom_feed).isSelected());

        Screens.tap(tabs.findViewById(R.id.bottom_record));
        Screens.pause(300);
        // The 300 ms pause gives the dialog's show transaction time to commit before the tag
        // lookup.
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("video_function") instanceof VideoFunctionDialogFragment);
    }
}
