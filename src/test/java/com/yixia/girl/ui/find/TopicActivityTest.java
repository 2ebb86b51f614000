package com.yixia.girl.ui.find;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.login;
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
import com.yixia.star.R;

import android.widget.EditText;

import org.robolectric.shadows.ShadowToast;

/** J17: a topic page shows the topic and can be followed; its host edits the description; a forbidden topic closes with a notice. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private Activity open(String stpid) {
        Intent intent = new Intent().putExtra("stpId", stpid).putExtra("stpName", "");
        return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
    }

    @Test
    public void topicShowsVideosAndIsFollowed() {
        login("1002");
        View screen = open("t1001").getWindow().getDecorView();
        assertTrue(texts(screen) + " " + backend.requests(), waitFor(() -> find(screen, "记录生活里的搞笑瞬间") != null));
        screen.findViewById(R.id.follow_topic).performClick();
        assertTrue(waitFor(() -> backend.topicFollows.contains("1002>t1001")));
    }

    @Test
    public void forbiddenTopicClosesWithNotice() {
        backend.topics.get("t1004").put("forbidden", true);
        Activity topic = open("t1004");
        assertTrue(waitFor(() -> topic.isFinishing()));
        assertEquals("话题不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostEditsTheDescription() {
        login("1001");
        Activity topic = open("t1001");
        View screen = topic.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(screen, "记录生活里的搞笑瞬间") != null));
        find(screen, "记录生活里的搞笑瞬间").performClick();
        Intent edit = shadowOf(topic).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(TopicDesEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.des)).setText("新的话题介绍");
        editor.findViewById(R.id.titleRightTextView).performClick();
        assertTrue(waitFor(() -> editor.isFinishing()));
        assertEquals("新的话题介绍", backend.topics.get("t1001").get("desc"));
    }
}
