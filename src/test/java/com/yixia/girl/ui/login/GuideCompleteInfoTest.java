package com.yixia.girl.ui.login;

import static com.yixia.girl.ui.login.LoginPasswordActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefUtils;
import unnamed.User;

/** J5: first-login onboarding: nick and gender, then an interest, then "follow all" of the recommended users. */
@RunWith(RobolectricTestRunner.class)
public class GuideCompleteInfoTest {

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    /** A user just registered (what sms_login.json answered), stored as the app stores it. */
    static User newUser(StandInBackend backend, String suid, String nick) {
        backend.addUser(suid, nick, "");
        User user = new User();
        user.status = 200;
        user.suid = suid;
        user.nick = nick;
        user.gender = -1;
        user.token = backend.tokenFor(suid);
        user.firstLogin = true;
        PrefUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        VideoApplication.setUserInfo(user);
        return user;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void profileThenInterestThenFollowAllLandsOnTheMainTabs() throws Exception {
        newUser(backend, "2100", "秒拍用户5678");
        GuideCompleteInfo guide = Robolectric.buildActivity(GuideCompleteInfo.class).setup().get();
        ((EditText) guide.findViewById(R.id.et_nick)).setText("爱拍照的小王");
        guide.findViewById(R.id.boy_checktv).performClick();
        guide.findViewById(R.id.gui_completionNext).performClick();
        waitFor(guide::isFinishing);
        assertEquals("爱拍照的小王", backend.users.get("2100").get("nick"));
        assertEquals(1, backend.users.get("2100").get("gender"));
        assertEquals("爱拍照的小王", VideoApplication.getUserInfo().nick);
        Intent toInterests = next(guide);
        assertEquals(InterestSelectActivity.class.getName(), toInterests.getComponent().getClassName());

        Activity interests = Robolectric.buildActivity(InterestSelectActivity.class, toInterests).setup().get();
        AbsListView grid = (AbsListView) interests.findViewById(android.R.id.list);
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick(); // 搞笑
        interests.findViewById(R.id.next).performClick();
        Intent toRecommend = next(interests);
        assertEquals(RecommendActivity.class.getName(), toRecommend.getComponent().getClassName());
        assertEquals("1", toRecommend.getStringExtra("types"));

        Activity recommend = Robolectric.buildActivity(RecommendActivity.class, toRecommend).setup().get();
        AbsListView users = (AbsListView) recommend.findViewById(android.R.id.list);
        waitFor(() -> users.getChildCount() > 0);
        recommend.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(recommend).peekNextStartedActivity() != null);
        assertTrue(backend.follows.contains("2100>1001"));
        assertEquals(FragmentTabsActivity.class.getName(), next(recommend).getComponent().getClassName());
    }
}
