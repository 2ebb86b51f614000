package com.yixia.girl.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.backend.StandInBackend;
import com.yixia.girl.backend.StartMain;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.girl.ui.login.HelpActivity3;
import com.yixia.girl.ui.login.InterestSelectActivity;
import com.yixia.girl.ui.login.PhoneCaptchaActivity;
import com.yixia.girl.ui.login.SplashActivity;
import com.yixia.girl.ui.record.VideoRecorderActivity;
import com.yixia.star.R;
import com.yixia.upload.provider.UploaderProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.FileUtils;

/** Shared steps of the job tests: the launcher followed to the tabs, sign-in through the login screens, waits, the screen's texts. */
public final class Screens {

    private Screens() {
    }

    /**
     * The launcher as the user starts it: the splash, on a version's first run the guide (its page tapped) and the
     * interest page (its first interest tapped, then 下一步), then the main tabs.
     */
    public static FragmentTabsActivity launch() {
        // the upload queue's provider is created at process start on a device
        Robolectric.setupContentProvider(UploaderProvider.class, "com.yixia.star");
        // Each screen is followed until the tabs show; screens other than the guide and the
        // interest page need no input and are simply followed.
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(shown instanceof FragmentTabsActivity)) {
            if (shown instanceof HelpActivity3) {
                // The guide is tapped only after 1600 ms, so anything it posts with a delay runs
                // first.
                pause(1600);
                tap(shown.findViewById(R.id.pager));
            } else if (shown instanceof InterestSelectActivity) {
                AbsListView grid = (AbsListView) shown.findViewById(android.R.id.list);
                // The grid fills asynchronously; tapping before it has children would fail.
                waitFor(() -> grid.getChildCount() > 0);
                tap(grid.getChildAt(0));
                tap(shown.findViewById(R.id.next));
            }
            shown = next(shown);
        }
        pause(500);
        return (FragmentTabsActivity) shown;
    }

    /** The activity that from starts next, created and resumed; waits up to 5 s for it. */
    public static Activity next(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        // Throws if nothing starts within 5 s instead of returning null.
        if (!waitFor(() -> shadow.peekNextStartedActivity() != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Intent intent = shadow.getNextStartedActivity();
        try {
            // Only intents naming an explicit component can be followed; the class is taken from
            // that name.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The tabs that from starts next, handed as the system does for the manifest's single-task tabs: to the running one as a new intent. */
    public static void toTabs(Activity from, FragmentTabsActivity tabs) {
        if (!waitFor(() -> shadowOf(from).peekNextStartedActivity() != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        toTabs(shadowOf(from).getNextStartedActivity(), tabs);
    }

    /** The intent for the tabs, handed to the running single-task tabs as a new intent. */
    public static void toTabs(Intent intent, FragmentTabsActivity tabs) {
        try {
            // Handing the intent to the running tabs only matches the system when the manifest
            // declares them single-task.
            if (tabs.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                throw new AssertionError("the tabs are not single-task");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // The caller must already have brought the tabs through restart and start; only the new
        // intent is delivered here.
        new Instrumentation().callActivityOnNewIntent(tabs, intent);
    }

    /** Signs in from the Me tab: its not-logged-in header, the login sheet's phone button, phone and password, 登录; the tabs pause under the sheet. */
    public static void signIn(FragmentTabsActivity tabs, String phone, String password) {
        tap(tabs.findViewById(R.id.bottom_my));
        pause(300);
        tap(tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView()
                .findViewById(R.id.no_login_views));
        // The request is only peeked here, before next() consumes the start, so that its result
        // can be returned to the tabs afterwards.
        ShadowActivity.IntentForResult request = shadowOf(tabs).peekNextStartedActivityForResult();
        Activity sheet = next(tabs);
        Instrumentation system = new Instrumentation();
        // The tabs are paused while the sheet is open; the result is delivered before they resume,
        // matching the system's order.
        system.callActivityOnPause(tabs);
        logIn(sheet, phone, password);
        shadowOf(tabs).receiveResult(request.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        system.callActivityOnResume(tabs);
        pause(500);
    }

    /** Signs in on the login sheet: its phone button, phone and password, 登录. */
    public static void logIn(Activity sheet, String phone, String password) {
        tap(sheet.findViewById(R.id.login_phone_button));
        Activity page = next(sheet);
        ((EditText) page.findViewById(R.id.phone_textview)).setText(phone);
        ((EditText) page.findViewById(R.id.password_textview)).setText(password);
        tap(page.findViewById(R.id.login_button));
        // Signing in counts only when the app reports it and the sheet is finishing, so the
        // sheet's result is already set.
        if (!waitFor(() -> VideoApplication.isLoggedIn() && sheet.isFinishing())) {
            throw new AssertionError("not signed in");
        }
    }

    /** Launched and signed in as 1002 (signIn), an entry of the Me tab tapped: the page it opens. */
    public static Activity openFromMe(int entryId) {
        FragmentTabsActivity tabs = launch();
        signIn(tabs, "13800000002", "abc123");
        tap(tabs.findViewById(entryId));
        return next(tabs);
    }

    /** Runs, as the system does, the latest start of a service of that class that the app asked for. */
    public static <T extends Service> T runService(Class<T> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each start is taken off the queue until a match is found; earlier starts of other
        // services are dropped, and later ones stay queued.
        for (Intent started; (started = app.getNextStartedService()) != null; ) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                // Flags 0 and start id 1, as for a first start.
                return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /**
     * "+" then the menu's camera (see plus): the recorder opens, its preview surface comes up and
     * 拍摄 is tapped; in the device's place the camera's frames reach the file the recorder was given. The recorder
     * is returned recording.
     */
    public static VideoRecorderActivity startRecording(FragmentTabsActivity tabs) {
        return startRecording((VideoRecorderActivity) plus(tabs, R.id.video_camera_button));
    }

    /** The recorder's preview surface comes up and 拍摄 is tapped (see startRecording(tabs)); the recorder is returned recording. */
    public static VideoRecorderActivity startRecording(VideoRecorderActivity recorder) {
        SurfaceView surface = (SurfaceView) recorder.findViewById(R.id.record_preview);
        // The preview surface is never created in this environment, so its callbacks are called by
        // hand before recording starts.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        tap(recorder.findViewById(R.id.record_controller));
        String output = shadowOf(recorder.mediaRecorder).getOutputPath();
        try {
            FileOutputStream out = new FileOutputStream(output);
            // 4096 zero bytes give the recording file a nonzero size.
            out.write(new byte[4096]);
            out.close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // One 48x64 frame at time 0 lets frame reads of the file succeed.
        ShadowMediaMetadataRetriever.addFrame(output, 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        return recorder;
    }

    /** Opens search from its entry: the home tab's search icon, then the search box of the page it opens. */
    public static Activity openSearch(FragmentTabsActivity tabs) {
        tap(tabs.findViewById(R.id.bottom_feed));
        pause(300);
        tap(tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_feed).getView().findViewById(R.id.search));
        Activity find = next(tabs);
        tap(find.findViewById(R.id.search_view));
        return next(find);
    }

    /** The login sheet, opened from the Me tab's not-logged-in header. */
    public static Activity loginSheet(FragmentTabsActivity tabs) {
        tap(tabs.findViewById(R.id.bottom_my));
        pause(300);
        tap(tabs.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.bottom_my).getView()
                .findViewById(R.id.no_login_views));
        return next(tabs);
    }

    /** Registers phone from the Me tab's login sheet (see register(sheet)); returns the page shown next. */
    public static Activity register(FragmentTabsActivity tabs, String phone, String password) {
        return register(loginSheet(tabs), phone, password);
    }

    /** Registers phone from the login sheet's 手机号注册 button (SMS code, password, 下一步); returns the page shown next. */
    public static Activity register(Activity sheet, String phone, String password) {
        tap(sheet.findViewById(R.id.register_phone_button));
        Activity page = next(sheet);
        ((EditText) page.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) page.findViewById(R.id.captcha)).setText(smsCode(page, phone));
        ((EditText) page.findViewById(R.id.password)).setText(password);
        tap(page.findViewById(R.id.next_step));
        return next(page);
    }

    /**
     * Taps 获取验证码 on page: the image-code page it opens gets the code the backend drew and hands it back, the page
     * asks for the SMS; returns the code the backend "sent" to phone.
     */
    public static String smsCode(Activity page, String phone) {
        StandInBackend backend = StartMain.backend();
        // Removing any earlier code first makes the wait below see only a code sent by this
        // request.
        backend.smsCaptchas.remove(phone);
        tap(page.findViewById(R.id.send_captcha));
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        PhoneCaptchaActivity codePage = (PhoneCaptchaActivity) next(page);
        String reqid = PhoneCaptchaActivity.getImageCodeId(codePage);
        // The backend draws the image code asynchronously, so its id may not have an entry yet.
        waitFor(() -> backend.imageCaptchas.containsKey(reqid));
        ((EditText) codePage.findViewById(R.id.imageCodeText)).setText(backend.imageCaptchas.get(reqid));
        tap(codePage.findViewById(R.id.next_step));
        waitFor(codePage::isFinishing);
        // The code page's result is given to page by hand, because its start was answered with
        // nothing.
        shadowOf(page).receiveResult(request.intent, shadowOf(codePage).getResultCode(), shadowOf(codePage).getResultIntent());
        if (!waitFor(() -> backend.smsCaptchas.containsKey(phone))) {
            throw new AssertionError("no SMS code sent to " + phone);
        }
        return backend.smsCaptchas.get(phone);
    }

    /** Picks the avatar on page (its R.id.profile_ico_layout): 相册, a picture, the crop screen writing a 480x480 JPEG. */
    public static void pickAvatar(Activity page) {
        tap(page.findViewById(R.id.profile_ico_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.reset_abum));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // The same start is also dropped from the plain start list, so a later next() does not
        // return the picker.
        shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).getNextStartedActivity();
        // The crop writes to the path given in its EXTRA_OUTPUT, a 480x480 JPEG at quality 90.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** Taps "+" and then a button of its menu (see menu); returns the page it opens. */
    public static Activity plus(FragmentTabsActivity tabs, int buttonId) {
        tap(tabs.findViewById(R.id.bottom_record));
        return menu(tabs, buttonId);
    }

    /** Taps a button of the + menu shown on host (it answers touches, not clicks) on a device with 1 GB free; returns the page it opens. */
    public static Activity menu(FragmentActivity host, int buttonId) {
        // 262144 blocks of 4096 bytes come to 1,073,741,824 bytes, 1 GB free.
        ShadowStatFs.registerStats(FileUtils.getBaseDir(host), 262144, 262144, 262144);
        // A one-element array lets the lambda hand the button out.
        View[] button = new View[1];
        waitFor(() -> {
            for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof VideoFunctionDialogFragment && fragment.getView() != null) {
                    button[0] = fragment.getView().findViewById(buttonId);
                }
            }
            // The button must be laid out with a height of more than 1 px before a touch in its
            // middle can land.
            return button[0] != null && button[0].getHeight() > 1;
        });
        tap(button[0]);
        return next(host);
    }

    /** Taps the column named name on the discover tab; returns the screen its link opens through the main tabs. */
    public static Activity column(FragmentTabsActivity tabs, String name) {
        tap(tabs.findViewById(R.id.bottom_discovery));
        View screen = tabs.getWindow().getDecorView();
        if (!waitFor(() -> find(screen, name) != null)) {
            throw new AssertionError(name + " not in " + texts(screen));
        }
        tap((View) find(screen, name).getParent());
        // The column's link opens the main tabs, which then start the screen, so two starts are
        // followed.
        return next(next(tabs));
    }

    /**
     * A finger's tap in the middle of view, given to its window as the touch screen would; the view must be shown with a
     * size, and is first scrolled into view where its page scrolls, so that its middle lies within the window.
     */
    public static void tap(View view) {
        // A hidden or zero-sized view cannot take a touch, so it fails here with its size, not
        // with a miss later.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name(view) + " can't be tapped: " + view.getWidth() + "x" + view.getHeight()
                    + (view.isShown() ? "" : ", not shown"));
        }
        // Settling before and after the scroll request keeps both a scroll already under way and
        // the one just asked for from moving the view under the finger.
        settledLocation(view);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = settledLocation(view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        Rect seen = new Rect();
        // The middle must lie within the view's visible part, or the touch would land on something
        // else.
        if (!view.getGlobalVisibleRect(seen) || !seen.contains((int) x, (int) y)) {
            throw new AssertionError(name(view) + " lies out of reach at " + (int) x + "," + (int) y + ", its visible part "
                    + seen.toShortString() + " of a " + view.getRootView().getWidth() + "x" + view.getRootView().getHeight() + " window");
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        // Events from obtain are returned to the pool once dispatched.
        down.recycle();
        up.recycle();
        // Lets the click the tap posts run.
        pause(100);
    }

    /** A finger drawn slowly from the middle of view by dx, dy pixels (left, up: negative), given to its window. */
    public static void drag(View view, int dx, int dy) {
        int[] at = settledLocation(view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // 12 events 100 ms apart: a down, 10 moves of a tenth each, and an up at the full offset
        // (dy -900 moves y by 90 px a step).
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // min(i, 10) keeps the up at the last move's point, so the finger stops before
            // lifting.
            MotionEvent event = MotionEvent.obtain(t, t + i * 100, action, x + dx * Math.min(i, 10) / 10f,
                    y + dy * Math.min(i, 10) / 10f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        pause(300);
    }

    /**
     * Reads on until text shows under root, as a finger does on a list longer than the screen: while it has not shown,
     * the first list under root is drawn up by its height (see drag); returns whether it showed.
     */
    public static boolean scrolledTo(View root, String text) {
        // At most 25 rounds, about 5 s plus the drags.
        for (int i = 0; i < 25; i++) {
            pause(200);
            if (texts(root).contains(text)) {
                return true;
            }
            AbsListView list = firstList(root);
            // Only a list with a height that can still scroll further down is dragged; otherwise
            // the round only waits.
            if (list != null && list.getHeight() > 0 && list.canScrollVertically(1)) {
                // Drawing up by the list's full height brings its next screenful into view.
                drag(list, 0, -list.getHeight());
            }
        }
        // One last look after the final drag.
        return texts(root).contains(text);
    }

    private static AbsListView firstList(View view) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Where view is in its window once a scroll under way (a pager turning to a tapped tab) has settled, as the frames
     * drawn meanwhile would settle it.
     */
    private static int[] settledLocation(View view) {
        // Returns once the location stays the same over one 50 ms step, or after 40 steps (2 s).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int i = 0; i < 40; i++) {
            int[] before = at.clone();
            pause(50);
            // Calling computeScroll on each ancestor advances any scroll under way, as drawn
            // frames would.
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

    private static String name(View view) {
        try {
            // A view without an id has no entry name and throws; its class name is used instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** Idles the main looper until the condition holds, at most 5 s; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The 5 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // The main looper runs 50 ms of its time, then the thread sleeps 20 ms so background
            // threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports false.
                return false;
            }
        }
        // One last check at the deadline, so a condition met during the last sleep still counts.
        return condition.getAsBoolean();
    }

    /** Lets the main looper and the background work run for about ms milliseconds. */
    public static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        // do-while runs at least one round, even for 0 ms.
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
        // A null or hidden view, with its whole subtree, adds nothing.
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
        // Depth first, so the first match in layout order wins; hidden subtrees are skipped.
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
