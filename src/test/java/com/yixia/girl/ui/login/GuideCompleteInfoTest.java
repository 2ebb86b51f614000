/*
 * Walks a guest from Home's 关注 tab through registration from the "+" menu's camera button into
 * onboarding. It fills in the avatar, nick and gender, then passes the recommend page's follow
 * step back to the tabs. It then checks that the same 关注 fragment now lists a followed video. The
 * backend must hold the nick, the gender, a follow of 1001 and an icon path under
 * /pic/icon_<suid>_, and the Me tab must then fetch that path.
 */
package com.yixia.girl.ui.login;

import static com.yixia.girl.ui.Screens.launch;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.pickAvatar;
import static com.yixia.girl.ui.Screens.register;
import static com.yixia.girl.ui.Screens.scrolledTo;
import static com.yixia.girl.ui.Screens.tap;
import static com.yixia.girl.ui.Screens.texts;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.EditText;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.girl.ui.home.FragmentAttentionBase;
import com.yixia.girl.ui.home.FragmentFeedTest;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J5: first-login onboarding after a guest on Home's 关注 registers from "+" → 拍摄: avatar, nick and gender, "follow
 * all" among those of the interest picked on the first run; 关注 then shows the follow feed and the Me tab the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCompleteInfoTest extends WithBackend {

    @Test
    public void onboardingUploadsTheAvatarAndTheMeTabShowsIt() {
        FragmentTabsActivity tabs = launch();
        FragmentAttentionBase follows = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentAttentionBase.class);
        // The 关注 radio button lives in the parent fragment's view, not in the follows fragment
        // itself.
        tap(follows.getParentFragment().getView().findViewById(R.id.radio_button1));
        // Passing texts(...) as the message prints every visible text when the guest page lacks
        // the expected entry.
        assertTrue(texts(follows.getView()).toString(), scrolledTo(follows.getView(), "街头音乐人"));
        Activity guide = register(Screens.plus(tabs, R.id.video_camera_button), "13912345678", "secret1");
        // Read right after registering; this suid keys every backend lookup below.
        String suid = VideoApplication.getUserInfo().suid;
        pollMessages();
        pickAvatar(guide);
        ((EditText) guide.findViewById(R.id.et_nick)).setText("爱拍照的小王");
        tap(guide.findViewById(R.id.boy_checktv));
        tap(guide.findViewById(R.id.gui_completionNext));

        Activity recommend = next(guide);
        // The recommend page is handed the picked interest as the string "1" in its types extra.
        assertEquals("1", recommend.getIntent().getStringExtra("types"));
        AbsListView users = (AbsListView) recommend.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> users.getChildCount() > 0));
        tap(recommend.findViewById(R.id.next));
        // Back on the original tabs the same follows fragment is reused, so its view has to
        // refresh to show the followed author's video.
        Screens.toTabs(recommend, tabs);
        assertTrue(texts(follows.getView()).toString(), scrolledTo(follows.getView(), "周末和朋友去爬山"));

        Map<String, Object> me = backend.users.get(suid);
        assertEquals("爱拍照的小王", me.get("nick"));
        assertEquals(1, me.get("gender"));
        // Follow entries are keyed as follower, ">", followee, so this one is the new user
        // following 1001.
        assertTrue(backend.follows.contains(suid + ">1001"));
        String icon = String.valueOf(me.get("icon"));
        assertTrue(icon, icon.contains("/pic/icon_" + suid + "_"));
        tap(tabs.findViewById(R.id.bottom_my));
        // Cuts the icon URL down to everything from /pic/ on, to match the request log's "GET
        // <path>" entries.
        String path = icon.substring(icon.indexOf("/pic/"));
        assertTrue(backend.requests().toString(), waitFor(() -> backend.requests().contains("GET " + path)));
    }
}
