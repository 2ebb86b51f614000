package com.yixia.girl.ui.find;

import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J17: the more-topics fragment's onViewCreated (once the obfuscated a(View,Bundle)) runs when the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreTopicActivityTest {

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
    public void openingTitlesTheScreenLoadsTheHotTopicsAndWiresBack() {
        Activity activity = Robolectric.buildActivity(MoreTopicActivity.class).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("更多话题"));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == backend.topics.size()));
        assertEquals(1, backend.requestCount("v2_hottopic.json"));
        ((View) list.getParent()).findViewById(R.id.titleLeft).performClick();
        assertTrue(activity.isFinishing());
    }
}
