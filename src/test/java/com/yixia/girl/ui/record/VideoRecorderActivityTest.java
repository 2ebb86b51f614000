package com.yixia.girl.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.star.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.FileUtils;
import unnamed.User;

/** J25: "+" -> camera checks for 200 MB free, then opens the recorder, which here shows its no-camera notice. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest {

    /** The menu buttons act on a touch released inside them. */
    private static void tap(View button) {
        if (button.getHeight() == 0) {
            // the headless layout leaves the image buttons without height
            button.layout(button.getLeft(), button.getTop(), button.getRight(), button.getTop() + 100);
        }
        float x = button.getWidth() / 2f;
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void cameraButtonChecksSpaceThenOpensTheRecorder() {
        User user = new User();
        user.suid = "1001";
        user.token = "token";
        user.status = 200;
        VideoApplication.setUserInfo(user);
        String base = FileUtils.getBaseDir(RuntimeEnvironment.getApplication()).getPath();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoFunctionDialogFragment dialog = VideoFunctionDialogFragment.newInstance();
        dialog.show(host.getSupportFragmentManager(), "video_function");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowStatFs.registerStats(base, 100000, 10, 10);
        tap(dialog.getDialog().findViewById(R.id.video_camera_button));
        assertEquals("存储空间不足200M，无法拍摄", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        ShadowStatFs.registerStats(base, 100000, 100000, 100000);
        tap(dialog.getDialog().findViewById(R.id.video_camera_button));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoRecorderActivity.class.getName(), next.getComponent().getClassName());

        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, next).setup().get();
        assertEquals("当前环境没有摄像头和视频编码组件，无法拍摄和合成视频",
                ((TextView) recorder.findViewById(R.id.record_stand_in_text)).getText().toString());
        recorder.findViewById(R.id.titleLeft).performClick();
        assertTrue(recorder.isFinishing());
    }
}
