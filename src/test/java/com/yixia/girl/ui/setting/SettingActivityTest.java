package com.yixia.girl.ui.setting;

import static com.yixia.girl.ui.Screens.login;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StartMain;
import com.yixia.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J24: the settings layout has every view the settings screen looks up, by id and by position. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void startBackend() throws Exception {
        StartMain.start();
    }

    @After
    public void stopBackend() {
        StartMain.stop();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aSignedInUserSeesTheMaskedPhoneTheVersionAndLogOut() {
        login("1002");
        VideoApplication.getUserInfo().phone = "13800000002";
        FragmentActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View screen = activity.getSupportFragmentManager().findFragmentByTag("single_pane").getView();
        assertEquals("设置", text(screen.findViewById(R.id.titleText)));
        assertEquals("138****0002", text(screen.findViewById(R.id.phone)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone_unbind_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.phone_bind).getVisibility());
        assertEquals(activity.getString(R.string.logout_text), text(screen.findViewById(R.id.logout_button)));
        ViewGroup version = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.other)).getChildAt(4);
        assertEquals("检查更新", text(version.getChildAt(0)));
        assertEquals(View.GONE, version.getChildAt(2).getVisibility());
    }
}
