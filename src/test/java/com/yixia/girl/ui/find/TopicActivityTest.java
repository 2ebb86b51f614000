/*
 * Exercises the topic page against the backend maps held by WithBackend. Each test reaches a topic
 * through openTopic and asserts on the activity started next. Tests change topics, users or videos
 * before launching so that the page loads the altered data, and after each action they check both
 * the screen and those maps. Robolectric does not deliver activity results by itself, so the tests
 * peek each IntentForResult before stepping forward. They later pass each child's result code and
 * intent back with receiveResult, innermost screen first.
 */
package com.yixia.girl.ui.find;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.record.VideoRecorderActivity;
import com.yixia.star.R;
import com.yixia.upload.service.UploaderService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.TopicInfo;

/**
 * J17: a topic opened from the hot topics shows its description and recommended topics and can be followed; its cover opens
 * the host's first extend item; only its host sees the add icons and adds recommended topics found by search (shown at once)
 * and edits the description (not to an empty one); a user who joins a host-less topic through 参加话题 with a recording
 * becomes its host; a forbidden topic closes with a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest extends WithBackend {

    /** The discover tab's hot topics, the row of the topic named name tapped: the topic's page. */
    private static Activity openTopic(FragmentTabsActivity tabs, String name) {
        Screens.tap(tabs.findViewById(R.id.bottom_discovery));
        Activity hot = FragmentDiscoveryTabsTest.openColumn(tabs, "热门话题");
        ListView list = (ListView) hot.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> list.getCount() > 0));
        // Every row is checked and every match is clicked, so a duplicated name would start more
        // than one activity, and an unknown name clicks nothing.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((TopicInfo) list.getItemAtPosition(i)).name)) {
                // ListView children are indexed from the first visible row, so position i is
                // shifted by getFirstVisiblePosition to get the row's view; a row scrolled off
                // screen gives null from getChildAt.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        return next(hot);
    }

    @Test
    public void topicShowsItsRecommendedTopicsAndItsHostAddsOne() {
        ((List<Object>) backend.topics.get("t1003").get("recommend")).add("t1002");
        FragmentTabsActivity tabs = Screens.launch();
        Activity visited = openTopic(tabs, "家常菜");
        View page = visited.getWindow().getDecorView();
        assertTrue(texts(page).toString(), waitFor(() -> find(page, "简单好做的家常菜") != null && find(page, "萌宠") != null));
        // A guest must see neither add icon; either one being shown fails the check.
        assertFalse(page.findViewById(R.id.add_recommend_topic).isShown() || page.findViewById(R.id.add_topic_desc).isShown());
        Screens.tap(page.findViewById(R.id.topic_cover));
        Activity hostsFirst = next(visited);
        assertTrue(hostsFirst instanceof FindCategoryActivity);
        // The cover opens the host's first extend item, here a category whose id is 124.
        assertEquals("124", hostsFirst.getIntent().getStringExtra(FindCategoryActivity.categoryIdKey));
        visited.finish();
        // Emptying user 1003's extend list leaves the next topic's cover with nothing to open,
        // which the null next activity confirms. The vcnt change is what puts v1003 first in the
        // default order, while the second radio button's order puts v1005 first.
        backend.users.get("1003").put("extend", new ArrayList<Object>());
        backend.videos.get("v1003").put("vcnt", 9);
        Activity pets = openTopic(tabs, "萌宠");
        // The video list is the fragment tagged single_pane, and its items field is read directly
        // to check the order.
        TopicActivity.TopicFragment videos = (TopicActivity.TopicFragment) ((FragmentActivity) pets).getSupportFragmentManager()
                .findFragmentByTag("single_pane");
        assertTrue(waitFor(() -> videos.items.size() == 2 && "v1003".equals(videos.items.get(0).channelId)));
        Screens.tap(pets.findViewById(R.id.radio_button1));
        assertTrue(waitFor(() -> "v1005".equals(videos.items.get(0).channelId)));
        Screens.tap(pets.findViewById(R.id.topic_cover));
        assertEquals(null, shadowOf(pets).getNextStartedActivity());
        pets.finish();

        // After signing in as 1002, the add icons show on 家常菜, and following records the key
        // 1002>t1003 in backend.topicFollows.
        Screens.signIn(tabs, "13800000002", "abc123");
        Activity topic = openTopic(tabs, "家常菜");
        View screen = topic.getWindow().getDecorView();
        assertTrue(texts(screen).toString(), waitFor(() -> find(screen, "简单好做的家常菜") != null && find(screen, "萌宠") != null));
        assertTrue(screen.findViewById(R.id.add_recommend_topic).isShown() && screen.findViewById(R.id.add_topic_desc).isShown());
        Screens.tap(screen.findViewById(R.id.follow_topic));
        assertTrue(waitFor(() -> backend.topicFollows.contains("1002>t1003")));

        Screens.tap(screen.findViewById(R.id.add_recommend_topic));
        // The pending request is peeked before next() takes its activity, so that its intent can
        // be passed to receiveResult afterwards.
        ShadowActivity.IntentForResult edit = shadowOf(topic).peekNextStartedActivityForResult();
        Activity recommended = next(topic);
        assertTrue(texts(recommended.getWindow().getDecorView()).toString(), find(recommended.getWindow().getDecorView(), "萌宠") != null);
        Screens.tap(recommended.findViewById(R.id.add_recommend_topic));
        ShadowActivity.IntentForResult pick = shadowOf(recommended).peekNextStartedActivityForResult();
        Activity search = next(recommended);
        assertTrue(waitFor(() -> find(search.getWindow().getDecorView(), "#萌宠#") != null));
        ((EditText) search.findViewById(android.R.id.edit)).setText("街头");
        ListView found = (ListView) search.findViewById(android.R.id.list);
        assertTrue(texts(search.getWindow().getDecorView()).toString(), waitFor(() -> find(found, "#街头音乐#") != null));
        View row = find(found, "#街头音乐#");
        // find returns the text view inside the row; climbing to the ListView's direct child gives
        // the view that getPositionForView and performItemClick expect.
        while (row.getParent() != found) {
            row = (View) row.getParent();
        }
        found.performItemClick(row, found.getPositionForView(row), 0);
        // Picking the search result both writes t1004 into t1003's recommend list and finishes the
        // search screen, so both are awaited together.
        assertTrue(waitFor(() -> ((List<?>) backend.topics.get("t1003").get("recommend")).contains("t1004") && search.isFinishing()));
        // Results travel back by hand: first from search to the recommended-topics screen, then,
        // after its back button, from that screen to the topic page, whose recommend row must then
        // list the new topic.
        shadowOf(recommended).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.tap(recommended.findViewById(R.id.titleLeft));
        shadowOf(topic).receiveResult(edit.intent, shadowOf(recommended).getResultCode(), shadowOf(recommended).getResultIntent());
        assertTrue(texts(screen).toString(), find(screen.findViewById(R.id.recommend_topic), "#街头音乐#") != null);
        Screens.tap(screen.findViewById(R.id.add_recommend_topic));
        Activity again = next(topic);
        // The delete icon shares a row with the found text, so it is looked up from the text's
        // parent, and only confirming the dialog removes t1004 from the backend list.
        Screens.tap(((View) find(again.getWindow().getDecorView(), "#街头音乐#").getParent()).findViewById(R.id.delete_topic));
        Screens.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(waitFor(() -> !((List<?>) backend.topics.get("t1003").get("recommend")).contains("t1004")));
    }

    /**
     * A host request on a host-less topic is first refused with a dialog asking for a video and
     * opens a category page. After the user records and uploads a video tagged with the topic, the
     * same request makes user 1002 the host.
     */
    @Test
    public void aHostlessTopicGoesToAUserWhoRecordedThere() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Activity topic = openTopic(tabs, "街头音乐");
        View screen = topic.getWindow().getDecorView();
        // apply_host may not be in the layout at first, so the null check guards isShown while
        // polling.
        assertTrue(waitFor(() -> screen.findViewById(R.id.apply_host) != null && screen.findViewById(R.id.apply_host).isShown()));
        TextView apply = (TextView) screen.findViewById(R.id.apply_host);
        assertEquals("申请主持人", apply.getText().toString());
        assertFalse(screen.findViewById(R.id.topic_none).isShown() || screen.findViewById(R.id.add_recommend_topic).isShown()
                || screen.findViewById(R.id.add_topic_desc).isShown());

        Screens.tap(apply);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("成为主持人前需要先拍一段视频")));
        ShadowDialog.getLatestDialog().dismiss();
        // The refused request must leave the topic's host unset.
        assertEquals(null, backend.topics.get("t1004").get("host"));
        assertEquals(FindCategoryActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());

        TextView join = (TextView) screen.findViewById(R.id.go_record);
        assertTrue(join.isShown());
        assertEquals("参加话题", join.getText().toString());
        Screens.tap(join);
        // Tapping join shows a prompt rather than the recorder. Its 去分享 button leads on, and the
        // recorder is then reached through the topic's video_camera_button menu item.
        View first = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(first).contains("快来拍第一个视频参与话题吧"));
        Screens.tap(find(first, "去分享"));
        VideoRecorderActivity recorder = Screens.startRecording((VideoRecorderActivity) Screens.menu((FragmentActivity) topic,
                R.id.video_camera_button));
        // Advances the main looper by 300 simulated seconds so that the recorder's timed steps run
        // before the preview screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        Activity preview = next(recorder);
        Screens.tap(preview.findViewById(R.id.share_video_btn));
        Activity share = next(preview);
        assertTrue(texts(share.getWindow().getDecorView()).contains("#街头音乐#"));
        ((EditText) share.findViewById(R.id.edit_text)).setText("街头一曲");
        Screens.tap(share.findViewById(R.id.share_video));
        Screens.toTabs(share, tabs);
        assertTrue(waitFor(() -> tabs.findViewById(R.id.upload_layout).getVisibility() == View.VISIBLE));
        // The upload service is run by hand; the wait looks for a backend video with the entered
        // title, status 1, and the topic name in its topics list.
        UploaderService service = Screens.runService(UploaderService.class);
        assertTrue(waitFor(() -> backend.videos.values().stream().anyMatch(video -> "街头一曲".equals(video.get("t"))
                && Integer.valueOf(1).equals(video.get("status")) && ((List<?>) video.get("topics")).contains("街头音乐"))));
        uploadEnds(service, 1);

        Activity again = openTopic(tabs, "街头音乐");
        View page = again.getWindow().getDecorView();
        assertTrue(waitFor(() -> page.findViewById(R.id.apply_host) != null && page.findViewById(R.id.apply_host).isShown()));
        Screens.tap(page.findViewById(R.id.apply_host));
        // The add icons appearing shows the request succeeded, after which the backend must name
        // 1002 as host, and with no recommendations the empty notice is shown.
        assertTrue(waitFor(() -> page.findViewById(R.id.add_recommend_topic).isShown() && page.findViewById(R.id.add_topic_desc).isShown()));
        assertEquals("1002", backend.topics.get("t1004").get("host"));
        TextView none = (TextView) page.findViewById(R.id.topic_none);
        assertTrue(none.isShown());
        assertEquals("暂无推荐话题", none.getText().toString());
    }

    /**
     * An empty description is refused with a toast and the editor stays open; a non-empty one
     * closes the editor and is stored as t1003's desc.
     */
    @Test
    public void hostEditsTheDescriptionButNotToNothing() {
        FragmentTabsActivity tabs = Screens.launch();
        Screens.signIn(tabs, "13800000002", "abc123");
        Activity topic = openTopic(tabs, "家常菜");
        View screen = topic.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(screen, "简单好做的家常菜") != null));
        // Tapping the description text is the way into its editor.
        Screens.tap(find(screen, "简单好做的家常菜"));
        Activity editor = next(topic);
        ((EditText) editor.findViewById(R.id.des)).setText("");
        Screens.tap(editor.findViewById(R.id.titleRightTextView));
        assertEquals("话题描述不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.des)).setText("新的话题介绍");
        Screens.tap(editor.findViewById(R.id.titleRightTextView));
        assertTrue(waitFor(() -> editor.isFinishing()));
        assertEquals("新的话题介绍", backend.topics.get("t1003").get("desc"));
    }

    @Test
    public void forbiddenTopicClosesWithNotice() {
        // The flag is set before launch, so the topic page meets it on its first load and finishes
        // itself with a toast.
        backend.topics.get("t1004").put("forbidden", true);
        Activity topic = openTopic(Screens.launch(), "街头音乐");
        assertTrue(waitFor(() -> topic.isFinishing()));
        assertEquals("话题不存在", ShadowToast.getTextOfLatestToast());
    }
}
