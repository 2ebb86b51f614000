/*
 * Shows a full-screen dialog with three fixed capture buttons (music camera, camera and video
 * import), which enter with staggered animations and leave in reverse when the plus icon is
 * tapped. onCreateView fills visibleButtons in display order, narrows the buttons on small
 * screens, and gives all three one shared touch listener; clicks reach handleClick through the
 * static dispatchClick. Each launch needs the storage and login checks to pass and reuses
 * launchIntent, so extras from the creating intent reach the started activity. hideFunctions posts
 * a runnable 500 ms later, and start dismisses the dialog.
 */
package com.yixia.girl.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.ImportVideoFolderActivity;
import com.yixia.girl.ui.record.VideoRecorderActivity;
import com.yixia.girl.ui.record.xkx.VideoRecorderActivityX;
import com.yixia.star.R;

import java.util.ArrayList;

import unnamed.AdverStatsHelper;
import unnamed.DialogAnimations;
import unnamed.DensityUtils;
import unnamed.PrefsHelper;
import unnamed.ScreenUtils;
import unnamed.SessionHelper;
import unnamed.VideoFunctionForMusicClickListener;
import unnamed.VideoFunctionForMusicKeyListener;
import unnamed.VideoFunctionForMusicStartRunnable;
import unnamed.VideoFunctionForMusicTouchListener;

@NBSInstrumented
public class VideoFunctionForMusicDFragment extends DialogFragment implements View.OnClickListener ,TraceFieldInterface{
    // views
    private LinearLayout videoCameraButton;
    private LinearLayout uploadVideoButton;
    private LinearLayout musicButton;
    private ImageView plusButton;
    /**
     * Always holds exactly three buttons, which matches the three-entry enter and exit animation
     * arrays.
     */
    private ArrayList<LinearLayout> visibleButtons = new ArrayList<>();

    // animations
    private Animation enterAnim50;
    private Animation enterAnim80;
    private Animation enterAnim110;
    private Animation plusEnterAnim;
    private Animation plusExitAnim;
    private Animation exitAnim50;
    private Animation exitAnim80;
    private Animation exitAnim110;
    private Animation[] exitAnims;

    /**
     * Read and written only through the static isPending and setPending accessors.
     */
    private boolean pending = false;

    // context
    protected LayoutInflater inflater;
    protected Activity activity;
    protected View rootView;

    private View.OnTouchListener touchListener = new VideoFunctionForMusicTouchListener(this);
    /**
     * May be null when passed to newInstance; handleClick then creates an empty intent and keeps
     * it for later clicks.
     */
    private Intent launchIntent;

    /**
     * Gives code outside the class access to the private handleClick.
     */
    public static void dispatchClick(VideoFunctionForMusicDFragment fragment, View v) {
        fragment.handleClick(v);
    }

    public static boolean isPending(VideoFunctionForMusicDFragment fragment) {
        return fragment.pending;
    }

    /**
     * Returns the value just stored, so a caller can set and test it in one expression.
     */
    public static boolean setPending(VideoFunctionForMusicDFragment fragment, boolean pending) {
        fragment.pending = pending;
        return pending;
    }

    public static VideoFunctionForMusicDFragment newInstance(Intent intent) {
        VideoFunctionForMusicDFragment result = new VideoFunctionForMusicDFragment();
        result.launchIntent = intent;
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here because onAttach runs before onCreate.
        AdverStatsHelper.sendEvent(activity, "CaptureEntranceHits");
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideKeyboard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.activity_video_function_formusic, container, false);
        // Clicks on the background, outside the buttons, go to this listener rather than to
        // handleClick.
        rootView.setOnClickListener(new VideoFunctionForMusicClickListener(this));
        rootView.setDrawingCacheEnabled(false);

        // get views
        plusButton = (ImageView) rootView.findViewById(R.id.imageview_video_function_plus);
        musicButton = (LinearLayout) rootView.findViewById(R.id.music_button);
        uploadVideoButton = (LinearLayout) rootView.findViewById(R.id.upload_video_button);
        videoCameraButton = (LinearLayout) rootView.findViewById(R.id.video_camera_button);
        // default 3 buttons
        visibleButtons.add(musicButton);
        visibleButtons.add(videoCameraButton);
        visibleButtons.add(uploadVideoButton);
        // check screen
        int width = ScreenUtils.getScreenWidth((Context) getActivity());
        // Below 360 dp each button gets a third of the screen width; a 330 px screen, for example,
        // gives 110 px each.
        if (width < DensityUtils.dipToPx(getActivity(), 360f)) {
            int w1 = (width / 3);
            uploadVideoButton.getLayoutParams().width = w1;
            videoCameraButton.getLayoutParams().width = w1;
            musicButton.getLayoutParams().width = w1;
        }
        // listeners
        uploadVideoButton.setOnTouchListener(touchListener);
        videoCameraButton.setOnTouchListener(touchListener);
        musicButton.setOnTouchListener(touchListener);
        plusButton.setOnClickListener(this);
        // animations
        enterAnim50 = DialogAnimations.createEnterAnimation(50L);
        enterAnim80 = DialogAnimations.createEnterAnimation(80L);
        enterAnim110 = DialogAnimations.createEnterAnimation(110L);
        // Local only: it is indexed by position in visibleButtons in the loop below.
        Animation[] enterAnims = new Animation[] { enterAnim50, enterAnim80,enterAnim110};
        plusEnterAnim = DialogAnimations.createPlusEnterAnimation();
        exitAnim50 = DialogAnimations.createExitAnimation(50L);
        exitAnim80 = DialogAnimations.createExitAnimation(80L);
        exitAnim110 = DialogAnimations.createExitAnimation(110L);
        exitAnims = new Animation[] { exitAnim50, exitAnim80, exitAnim110 };
        plusExitAnim = DialogAnimations.createPlusExitAnimation();

        // start animations
        for (int i = 0; i < visibleButtons.size(); i++) {
            visibleButtons.get(i).startAnimation(enterAnims[i]);
        }
        plusButton.startAnimation(plusEnterAnim);

        return rootView;
    }

    public void hideFunctions() {
        // start offset so the buttons of the last row share the first exit delays
        int offset = 3 - (visibleButtons.size() % 3 > 0 ? visibleButtons.size() % 3 : 3);
        for (int j = visibleButtons.size() - 1; j >= 0; j--) {
            visibleButtons.get(j).startAnimation(exitAnims[offset]);
            offset++;
            // Guard so the offset never indexes past the three exit animations.
            if (offset >= exitAnims.length) break;
        }
        plusButton.startAnimation(plusExitAnim);
        // The no-argument Handler posts to the calling thread's looper, running the runnable 500
        // ms after the exit animations start.
        new Handler().postDelayed(new VideoFunctionForMusicStartRunnable(this), 500L);
    }

    /**
     * dismissAllowingStateLoss does not throw if the host has already saved its state, which a
     * delayed call can run into.
     */
    public void start() {
        dismissAllowingStateLoss();
    }

    private void handleClick(View view) {
        // Clicks that arrive with no attached activity are ignored.
        if (activity == null) return;
        if (launchIntent == null) {
            launchIntent = new Intent();
        }
        switch (view.getId()) {
            case R.id.upload_video_button:
                // Short-circuit: the login check runs only if the storage check passes, and a
                // failure of either skips the launch and the stats event.
                if (!(VideoApplication.checkStorageSpace()
                        && SessionHelper.requireLoginDefault(activity))) break;
                // check tips
                if (PrefsHelper.getDefaultBoolean("record_tips_first", true)) {
                    PrefsHelper.setDefaultBoolean("record_tips_first", false);
                }
                // start import video activity
                launchIntent.setClass(activity, ImportVideoFolderActivity.class);
                activity.startActivity(launchIntent);
                AdverStatsHelper.sendEventWithParam(activity, "CaptureEntrance", "clickType", "Upload");
                break;
            case R.id.video_camera_button:
                if (!(VideoApplication.checkStorageSpace()
                        && SessionHelper.requireLoginDefault(activity))) break;
                // check tips
                if (PrefsHelper.getDefaultBoolean("record_tips_first", true)) {
                    PrefsHelper.setDefaultBoolean("record_tips_first", false);
                }
                // start camera activity
                launchIntent.setClass(activity, VideoRecorderActivity.class);
                activity.startActivity(launchIntent);
                // disable activity default translate animation
                activity.overridePendingTransition(0, 0);
                AdverStatsHelper.sendEventWithParam(activity, "CaptureEntrance", "clickType", "Camera");
                break;
            case R.id.music_button:
                if (!(VideoApplication.checkStorageSpace()
                        && SessionHelper.requireLoginDefault(activity))) break;
                // check tips
                if (PrefsHelper.getDefaultBoolean("record_tips_first", true)) {
                    PrefsHelper.setDefaultBoolean("record_tips_first", false);
                }
                // start camera activity
                launchIntent.setClass(activity, VideoRecorderActivityX.class);
                activity.startActivity(launchIntent);
                // disable activity default translate animation
                activity.overridePendingTransition(0, 0);
                AdverStatsHelper.sendEventWithParam(activity, "CaptureEntrance", "clickType", "MusicCamera");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the plus icon is handled here; the three buttons send their clicks through the
        // touch listener.
        switch (v.getId()) {
            case R.id.imageview_video_function_plus:
                AdverStatsHelper.sendEventWithParam(activity, "CaptureEntrance", "clickType", "Close");
                hideFunctions();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Key events on the dialog window go to this listener, built with this fragment.
        dialog.setOnKeyListener(new VideoFunctionForMusicKeyListener(this));
        return dialog;
    }

    /**
     * Hides the soft keyboard only when the input method is active, the dialog exists and a view
     * in it has focus; it needs activity from onAttach.
     */
    protected void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive() && getDialog() != null) {
            View view = getDialog().getCurrentFocus();
            if (view != null && im != null) {
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * Reports this fragment's simple class name to the application state monitor as started;
     * onStop reports the matching stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }
}
