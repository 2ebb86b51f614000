package com.yixia.girl.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.find.FragmentRebang;
import com.yixia.girl.ui.home.FragmentHompageTabs;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.star.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: the bottom tabs switch the shown fragment; the + opens the shooting menu. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabsActivityTest {

    @Before
    public void startBackend() throws Exception {
        StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private static Fragment shown(FragmentTabsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.tab_content) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchTheShownFragmentAndPlusOpensTheMenu() {
        FragmentTabsActivity activity = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(activity) instanceof FragmentHompageTabs);

        activity.findViewById(R.id.bottom_rebang).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(activity) instanceof FragmentRebang);
        assertTrue(activity.findViewById(R.id.bottom_rebang).isSelected());

        activity.findViewById(R.id.bottom_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("video_function"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("video_function") instanceof VideoFunctionDialogFragment);
    }
}
