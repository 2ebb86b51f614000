package com.yixia.girl.ui.login;

import static com.yixia.girl.ui.Screens.launch;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.pickAvatar;
import static com.yixia.girl.ui.Screens.register;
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
import org.robolectric.annotation.Config;

/**
 * J5: first-login onboarding after a guest on Home's 关注 registers from "+" → 拍摄: avatar, nick and gender, an interest,
 * "follow all"; 关注 then shows the follow feed and the Me tab the avatar.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class GuideCompleteInfoTest extends WithBackend {

    @Test
    public void onboardingUploadsTheAvatarAndTheMeTabShowsIt() {
        FragmentTabsActivity tabs = launch();
        FragmentAttentionBase follows = FragmentFeedTest.find(tabs.getSupportFragmentManager(), FragmentAttentionBase.class);
        follows.getParentFragment().getView().findViewById(R.id.radio_button1).performClick();
        assertTrue(texts(follows.getView()).toString(), waitFor(() -> texts(follows.getView()).contains("街头音乐人")));
        Activity guide = register(Screens.plus(tabs, R.id.video_camera_button), "13912345678", "secret1");
        String suid = VideoApplication.getUserInfo().suid;
        pollMessages();
        pickAvatar(guide);
        ((EditText) guide.findViewById(R.id.et_nick)).setText("爱拍照的小王");
        guide.findViewById(R.id.boy_checktv).performClick();
        guide.findViewById(R.id.gui_completionNext).performClick();

        Activity interests = next(guide);
        AbsListView grid = (AbsListView) interests.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        interests.findViewById(R.id.next).performClick();
        Activity recommend = next(interests);
        AbsListView users = (AbsListView) recommend.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> users.getChildCount() > 0));
        recommend.findViewById(R.id.next).performClick();
        Screens.toTabs(recommend, tabs);
        assertTrue(texts(follows.getView()).toString(), waitFor(() -> texts(follows.getView()).contains("周末和朋友去爬山")));

        Map<String, Object> me = backend.users.get(suid);
        assertEquals("爱拍照的小王", me.get("nick"));
        assertEquals(1, me.get("gender"));
        assertTrue(backend.follows.contains(suid + ">1001"));
        String icon = String.valueOf(me.get("icon"));
        assertTrue(icon, icon.contains("/pic/icon_" + suid + "_"));
        tabs.findViewById(R.id.bottom_my).performClick();
        String path = icon.substring(icon.indexOf("/pic/"));
        assertTrue(backend.requests().toString(), waitFor(() -> backend.requests().contains("GET " + path)));
    }
}
