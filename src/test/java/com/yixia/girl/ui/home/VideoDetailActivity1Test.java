package com.yixia.girl.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.star.R;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PoChannel;

/** J10: the video detail shows the video's title and comments; a posted comment reaches the backend and the list. */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivity1Test {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        StartMain.start();
        backend = StartMain.backend();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private static View waitForText(View root, String text) throws Exception {
        for (int i = 0; i < 50 && FragmentFeedTest.withText(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return FragmentFeedTest.withText(root, text);
    }

    private static boolean waitForItem(ListView list, String text) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (int p = list.getHeaderViewsCount(); p < list.getCount(); p++) {
                if (String.valueOf(list.getItemAtPosition(p)).contains(text)) {
                    return true;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void detailShowsTitleAndCommentsAndPostsAComment() throws Exception {
        Map<String, Object> video = backend.addVideo("v1990", "1002", 1, "海边的日落", 30);
        Map<String, Object> old = new LinkedHashMap<String, Object>();
        old.put("scmtid", "c1990");
        old.put("scid", "v1990");
        old.put("suid", "1003");
        old.put("content", "拍得真好看");
        old.put("createTime", System.currentTimeMillis());
        backend.comments.put("c1990", old);
        VideoApplication.getInstance().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
                .putString("TOKEN_YIXIA", backend.tokenFor("1001")).putString("SUID_YIXIA", "1001").commit();
        VideoApplication.setUserInfo(null);

        Intent intent = new Intent(VideoApplication.getInstance(), VideoDetailActivity1.class);
        intent.putExtra("channel", new PoChannel(new JSONObject(backend.channelJson(video, null))));
        intent.putExtra("scid", "v1990");
        VideoDetailActivity1 activity = Robolectric.buildActivity(VideoDetailActivity1.class, intent).setup().get();
        View root = activity.findViewById(R.id.root_container);
        assertNotNull(waitForText(root, "海边的日落"));
        // the comments come as the list's items below the video header
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertTrue(waitForItem(list, "拍得真好看"));

        ((EditText) activity.findViewById(R.id.comment_input)).setText("我也想去");
        activity.findViewById(R.id.comment_send).performClick();
        assertTrue(waitForItem(list, "我也想去"));
        int mine = 0;
        for (Map<String, Object> comment : backend.comments.values()) {
            if ("我也想去".equals(comment.get("content")) && "v1990".equals(comment.get("scid")) && "1001".equals(comment.get("suid"))) {
                mine++;
            }
        }
        assertEquals(1, mine);
    }
}
