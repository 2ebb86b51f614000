package com.yixia.girl.ui.find;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.star.R;

/** J16: the discover tab lists the columns; a column opens its link and then shows under recently viewed. */
@RunWith(RobolectricTestRunner.class)
public class FragmentDiscoveryTabsTest {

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
    public void columnOpensItsLinkAndIsRemembered() {
        Activity tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        View screen = tabs.getWindow().getDecorView();
        screen.findViewById(R.id.bottom_discovery).performClick();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "热门话题") != null));
        ((View) find(screen, "热门话题").getParent()).performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals("miaopai://discover/topic/all", opened.getDataString());
        View checked = Robolectric.buildActivity(CheckedDiscoveryActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(texts(checked).toString(), waitFor(() -> find(checked, "热门话题") != null));
    }
}
