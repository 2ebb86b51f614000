package com.yixia.girl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.login.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app under Robolectric with the stand-in backend. The Application comes
 * from the manifest; the launcher is opened and followed, twice (the first run of a version, then a later
 * one), printing each activity shown and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend runs only inside the try, and stop in finally runs even when a step throws.
        StartMain.start();
        try {
            System.out.println("== 第一次启动");
            // Starting twice with the same empty intent shows the first run of a version, then a
            // later run.
            follow(new Intent(), SplashActivity.class, 2);
            System.out.println("== 再次启动");
            follow(new Intent(), SplashActivity.class, 2);
        } finally {
            StartMain.stop();
        }
    }

    /**
     * Prints each activity in turn, following at most steps of them; it stops early when nothing
     * is started or the intent names no component.
     */
    private static void follow(Intent intent, Class<? extends Activity> type, int steps) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 1600 ms of main-looper time lets anything posted with a delay up to that long run before
        // the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        System.out.println(type.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (steps > 1 && next != null && next.getComponent() != null) {
            // The class comes from the intent's explicit component name, so only intents naming a
            // class can be followed.
            follow(next, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), steps - 1);
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // A view that is not shown takes its whole subtree out of the list.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
