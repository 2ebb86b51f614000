package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.home.FragmentFeedTest;
import com.yixia.girl.ui.message.FragmentMessageAttention;
import com.yixia.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J11: a guest's like shows in the count, is kept locally up to 20, and reaches the backend after login;
 * a signed-in like and unlike reach the backend at once and show in the count.
 * J10: tapping play on a card resolves the video's stream at the stream host and starts loading it.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {

    private FragmentMessageAttention feed;

    @Before
    public void openGuestFollowFeed() throws Exception {
        StartMain.start();
        User followed = new User();
        followed.suid = "1003";
        followed.nick = "喵星人日记";
        UserStore.save(followed);
        FragmentTabsActivity activity = Robolectric.buildActivity(FragmentTabsActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> (feed = FragmentFeedTest.find(activity.getSupportFragmentManager(),
                FragmentMessageAttention.class)) != null && !feed.dataList.isEmpty()
                && list().findViewById(R.id.video_good_count_layout) != null));
    }

    private View list() {
        return ((FragmentPagePull<?>) feed).listView;
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    @Test
    public void guestLikeShowsInTheCountAndIsSyncedAfterLogin() {
        String scid = feed.dataList.get(0).channelId;
        list().findViewById(R.id.video_good_count_layout).performClick();
        assertEquals("1", ((TextView) list().findViewById(R.id.video_good_count)).getText().toString());
        assertTrue(new LikeRecordManager().hasLike("", scid));

        Screens.login("1001");
        FollowApi.syncChannelMarks();
        assertTrue(StartMain.backend().likes.containsKey("1001>" + scid));
        assertEquals(0, new LikeRecordManager().countLikes(""));
    }

    @Test
    public void aGuestsTwentyFirstLikeAsksToLogIn() {
        LikeRecordManager likes = new LikeRecordManager();
        for (int i = 0; i < 20; i++) {
            likes.addLike("", "x" + i);
        }
        String scid = feed.dataList.get(0).channelId;
        list().findViewById(R.id.video_good_count_layout).performClick();
        assertFalse(likes.hasLike("", scid));
        assertEquals(0, feed.dataList.get(0).mainCount);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void tappingPlayResolvesTheStreamAndShowsLoading() {
        String scid = feed.dataList.get(0).channelId;
        list().findViewById(R.id.video_manual).performClick();
        assertTrue(Screens.waitFor(() -> StartMain.backend().requestCount(scid + ".json") > 0));
        assertTrue(StartMain.backend().requests().contains("GET /stream/" + scid + ".json?sign=" + scid));
        assertEquals(View.VISIBLE, list().findViewById(R.id.online_loading).getVisibility());
    }

    @Test
    public void aSignedInLikeAndUnlikeReachTheBackend() {
        Screens.login("1001");
        String scid = feed.dataList.get(0).channelId;
        TextView count = (TextView) list().findViewById(R.id.video_good_count);
        list().findViewById(R.id.video_good_count_layout).performClick();
        assertTrue(Screens.waitFor(() -> "1".equals(count.getText().toString())));
        assertTrue(StartMain.backend().likes.containsKey("1001>" + scid));

        list().findViewById(R.id.video_good_count_layout).performClick();
        assertTrue(Screens.waitFor(() -> feed.dataList.get(0).mainCount == 0));
        assertFalse(StartMain.backend().likes.containsKey("1001>" + scid));
    }
}
