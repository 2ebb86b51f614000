/*
 * Covers likes and playback on the video detail. A guest's like changes the count only, reaches
 * the backend once the guest signs in, and a signed-in member's unlike and like reach it at once.
 * With 19 added videos, a guest follows their owner, then taps likes through the follow feed until
 * 21 taps are made. The last tap must show an alert, and only 20 entries may count as liked.
 * Tapping play must request the video's stream and show the loading view.
 */
package unnamed;

import static com.yixia.girl.ui.Screens.find;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.home.FragmentAttentionBase;
import com.yixia.girl.ui.home.FragmentFeedTest;
import com.yixia.girl.ui.home.VideoDetailActivity1Test;
import com.yixia.girl.ui.message.FragmentMessageAttention;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J11: on the video detail a guest's like shows in the count and reaches the backend once he signs in, a member's
 * unlike and like reach it at once; a guest's likes are kept up to 20, the 21st asks to log in.
 * J10: tapping play on the detail resolves the video's stream at the stream host and starts loading it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest extends WithBackend {

    @Test
    public void aGuestsLikeReachesTheBackendOnceSignedInAMembersAtOnce() {
        FragmentTabsActivity tabs = Screens.launch();
        Activity detail = VideoDetailActivity1Test.openFirstHotCard(tabs);
        TextView count = (TextView) detail.findViewById(R.id.video_good_count);
        // With no likes the count view shows a word label instead of a number, which then becomes
        // 1 after a tap.
        assertTrue(waitFor(() -> "赞".equals(count.getText().toString())));
        Screens.tap(detail.findViewById(R.id.video_good_count_layout));
        assertEquals("1", count.getText().toString());
        // A guest's like is kept in the app only, so the backend has no likes yet.
        assertTrue(backend.likes.isEmpty());

        detail.finish();
        Screens.signIn(tabs, "13800000002", "abc123");
        // Signing in sends the kept like, recorded by the backend under the key 1002>v1006.
        assertTrue(backend.likes.containsKey("1002>v1006"));

        Activity again = VideoDetailActivity1Test.openFirstHotCard(tabs);
        TextView shown = (TextView) again.findViewById(R.id.video_good_count);
        assertTrue(waitFor(() -> "1".equals(shown.getText().toString())));
        Screens.tap(again.findViewById(R.id.video_good_count_layout));
        // For a member each tap is expected to reach the backend at once, and the count is
        // expected to go back to the word label.
        assertTrue(waitFor(() -> !backend.likes.containsKey("1002>v1006") && "赞".equals(shown.getText().toString())));
        Screens.tap(again.findViewById(R.id.video_good_count_layout));
        assertTrue(waitFor(() -> backend.likes.containsKey("1002>v1006") && "1".equals(shown.getText().toString())));
    }

    @Test
    public void aGuestsTwentyFirstLikeAsksToLogIn() {
        for (int i = 0; i < 19; i++) {
            // Adds the videos v3100 through v3118, all owned by 1003.
            backend.addVideo("v3" + (100 + i), "1003", 128, "猫咪日常" + i, 10);
        }
        // a guest follows 喵星人日记 from the friend finder; on the next start his 21 videos show in the follow feed
        FragmentTabsActivity first = Screens.launch();
        View finder = FragmentFeedTest.find(first.getSupportFragmentManager(), FragmentAttentionBase.class).getView();
        assertTrue(Screens.scrolledTo(finder, "喵星人日记"));
        // The follow button is a sibling of the owner's name, so it is found through the name's
        // parent row.
        Screens.tap(((View) find(finder.findViewById(android.R.id.list), "喵星人日记").getParent()).findViewById(R.id.status));
        first.finish();
        FragmentTabsActivity tabs = Screens.launch();
        assertTrue(waitFor(() -> FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentMessageAttention.class) != null));
        FragmentMessageAttention feed = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentMessageAttention.class);
        assertTrue(waitFor(() -> !feed.dataList.isEmpty()));
        ViewGroup list = ((FragmentPagePull<?>) feed).listView;

        int liked = 0;
        // Each round taps every shown row that still shows the unliked label, then drags the list
        // up 400 pixels. The loop stops at 21 taps or after 60 rounds.
        for (int round = 0; round < 60 && liked < 21; round++) {
            for (int i = 0; i < list.getChildCount() && liked < 21; i++) {
                View like = list.getChildAt(i).findViewById(R.id.video_good_count_layout);
                TextView count = (TextView) list.getChildAt(i).findViewById(R.id.video_good_count);
                // The label check keeps a row that scrolls back into view from being tapped twice,
                // and isShown skips rows that are not visible.
                if (like != null && like.isShown() && "赞".equals(count.getText().toString())) {
                    Screens.tap(like);
                    liked++;
                }
            }
            if (liked < 21) {
                Screens.drag(list, 0, -400);
            }
        }
        // The 21st tap must bring up a showing alert, and exactly 20 entries have mainCount 1, so
        // the rejected like was not counted.
        assertEquals(21, liked);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals(20, feed.dataList.stream().filter(channel -> channel.mainCount == 1).count());
    }

    @Test
    public void tappingPlayOnTheDetailResolvesTheStreamAndShowsLoading() {
        Activity detail = VideoDetailActivity1Test.openFirstHotCard(Screens.launch());
        assertTrue(waitFor(() -> find(detail.getWindow().getDecorView(), "周末和朋友去爬山") != null));
        Screens.tap(detail.findViewById(R.id.video_manual));
        // The backend must see a GET for v1006.json with sign=v1006 on the stream path, and the
        // loading view must be visible.
        assertTrue(waitFor(() -> backend.requestCount("v1006.json") > 0));
        assertTrue(backend.requests().contains("GET /stream/v1006.json?sign=v1006"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.online_loading).getVisibility());
    }
}
