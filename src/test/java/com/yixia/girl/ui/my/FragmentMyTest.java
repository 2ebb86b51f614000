package com.yixia.girl.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.star.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21: the Me tab shows the follow / fans / followed-topic counts of v2_userinfo.json. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyTest {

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
    public void theMeTabShowsTheServerCounts() throws Exception {
        backend.follows.add("1001>1002");
        backend.follows.add("1001>1003");
        backend.follows.add("1004>1001");
        backend.follows.add("1002>1001");
        backend.follows.add("1003>1001");
        backend.topicFollows.add("1001>t1002");
        VideoApplication.getInstance().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("TOKEN_YIXIA", backend.tokenFor("1001")).putString("SUID_YIXIA", "1001").commit();
        VideoApplication.setUserInfo(null);

        FragmentTabsActivity tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        tabs.findViewById(R.id.bottom_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View me = tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView();
        TextView fans = (TextView) me.findViewById(R.id.fans_count);
        for (int i = 0; i < 50 && fans.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("3", fans.getText().toString());
        assertEquals("2", ((TextView) me.findViewById(R.id.follow_count)).getText().toString());
        assertEquals("1", ((TextView) me.findViewById(R.id.topic_count)).getText().toString());
    }
}
