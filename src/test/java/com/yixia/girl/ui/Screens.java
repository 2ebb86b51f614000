package com.yixia.girl.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.login.HelpActivity3;
import com.yixia.girl.ui.login.InterestSelectActivity;
import com.yixia.girl.ui.login.SplashActivity;
import com.yixia.star.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Shared steps of the job tests: the launcher followed to the tabs, sign-in through the login screens, waits, the screen's texts. */
public final class Screens {

    private Screens() {
    }

    /**
     * The launcher as the user starts it: the splash, on a version's first run the guide (its page tapped) and the
     * interest page (skipped), then the main tabs.
     */
    public static FragmentTabsActivity launch() {
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(shown instanceof FragmentTabsActivity)) {
            if (shown instanceof HelpActivity3) {
                pause(1600);
                ((HelpActivity3) shown).onSkipClicked();
            } else if (shown instanceof InterestSelectActivity) {
                shown.findViewById(R.id.titleRightTextView).performClick();
            }
            shown = next(shown);
        }
        pause(500);
        return (FragmentTabsActivity) shown;
    }

    /** The activity that from starts next, created and resumed; waits up to 5 s for it. */
    public static Activity next(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        if (!waitFor(() -> shadow.peekNextStartedActivity() != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Intent intent = shadow.getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in from the Me tab: its not-logged-in header, the login sheet's phone button, phone and password, 登录. */
    public static void signIn(FragmentTabsActivity tabs, String phone, String password) {
        tabs.findViewById(R.id.bottom_my).performClick();
        pause(300);
        tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView()
                .findViewById(R.id.no_login_views).performClick();
        ShadowActivity.IntentForResult request = shadowOf(tabs).peekNextStartedActivityForResult();
        Activity sheet = next(tabs);
        sheet.findViewById(R.id.login_phone_button).performClick();
        Activity page = next(sheet);
        ((EditText) page.findViewById(R.id.phone_textview)).setText(phone);
        ((EditText) page.findViewById(R.id.password_textview)).setText(password);
        page.findViewById(R.id.login_button).performClick();
        if (!waitFor(() -> VideoApplication.isLoggedIn() && sheet.isFinishing())) {
            throw new AssertionError("not signed in");
        }
        shadowOf(tabs).receiveResult(request.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        pause(500);
    }

    /** A finger's tap in the middle of view, given to its window as the touch screen would. */
    public static void tap(View view) {
        int[] at = settledLocation(view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        pause(100);
    }

    /** A finger drawn slowly from the middle of view by dx, dy pixels (left, up: negative), given to its window. */
    public static void drag(View view, int dx, int dy) {
        int[] at = settledLocation(view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 100, action, x + dx * Math.min(i, 10) / 10f,
                    y + dy * Math.min(i, 10) / 10f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        pause(300);
    }

    /**
     * Where view is in its window once a scroll under way (a pager turning to a tapped tab) has settled, as the frames
     * drawn meanwhile would settle it.
     */
    private static int[] settledLocation(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int i = 0; i < 40; i++) {
            int[] before = at.clone();
            pause(50);
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                ((View) parent).computeScroll();
            }
            view.getLocationInWindow(at);
            if (Arrays.equals(at, before)) {
                break;
            }
        }
        return at;
    }

    /** Signs in the backend user suid the way a finished login leaves VideoApplication. */
    public static void login(String suid) {
        VideoApplication.getUserInfo().suid = suid;
        VideoApplication.getUserInfo().token = StartMain.backend().tokenFor(suid);
        VideoApplication.getUserInfo().status = 200;
    }

    /** Idles the main looper until the condition holds, at most 5 s; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Lets the main looper and the background work run for about ms milliseconds. */
    public static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view == null || !view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first visible TextView under root showing exactly text, or null. */
    public static TextView find(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
