package com.yixia.girl.ui.login;

import static com.yixia.girl.ui.Screens.launch;
import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.pickAvatar;
import static com.yixia.girl.ui.Screens.register;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.EditText;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: first-login onboarding after registering: avatar, nick and gender, an interest, "follow all"; the Me tab shows the avatar. */
@RunWith(RobolectricTestRunner.class)
public class GuideCompleteInfoTest extends WithBackend {

    @Test
    public void onboardingUploadsTheAvatarAndTheMeTabShowsIt() {
        Activity guide = register(launch(), "13912345678", "secret1");
        String suid = VideoApplication.getUserInfo().suid;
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
        FragmentTabsActivity tabs = (FragmentTabsActivity) next(recommend);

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
