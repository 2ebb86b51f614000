/*
 * Shows a full-screen dialog of capture entry buttons: camera, video import and photo import are
 * always shown, plus up to three extra slots filled from a '|'-separated list of type codes stored
 * in preferences. The slots are hidden when the launch intent carries a "reward" extra.
 * onCreateView inflates the layout, fills visibleButtons in display order, staggers the enter
 * animations across it, and gives every button one shared touch listener. Button clicks reach
 * handleClick through dispatchClick, which needs the storage and login checks to pass before it
 * launches a screen with the shared launchIntent. Tapping the plus icon runs hideFunctions, which
 * plays the exit animations in reverse and posts a runnable 500 ms later.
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
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.ImportVideoFolderActivity;
import com.yixia.girl.ui.record.MyImportImageFoderActivity;
import com.yixia.girl.ui.record.VideoRecorderActivity;
import com.yixia.girl.ui.reward.StartRewardActivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApkInstallController;
import unnamed.DialogAnimations;
import unnamed.DensityUtils;
import unnamed.DraftRow;
import unnamed.FunctionDialogRunnable;
import unnamed.PrefsHelper;
import unnamed.RewardRulesDialog;
import unnamed.ScreenUtils;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.FunctionDialogClickListener;
import unnamed.VideoFunctionDialogKeyListener;
import unnamed.VideoFunctionDialogTouchListener;
import unnamed.AdverStatsHelper;

@NBSInstrumented
public class VideoFunctionDialogFragment extends DialogFragment implements
        View.OnClickListener, RewardRulesDialog.RewardRulesListener, TraceFieldInterface {
    private LinearLayout uploadVideoButton;
    private LinearLayout videoCameraButton;
    private LinearLayout uploadPhotoButton;
    private LinearLayout slot1Button;
    private LinearLayout slot2Button;
    private LinearLayout slot3Button;
    /**
     * Slot buttons in slot order; assigned only when there is no reward extra, so in the reward
     * flow it stays null and bindSlots never runs.
     */
    private LinearLayout[] slotButtons;
    /**
     * Buttons in the order their enter animations are applied, and in reverse for exit; it holds 3
     * to 6 entries, which keeps every index inside the six-entry animation arrays.
     */
    private ArrayList<LinearLayout> visibleButtons = new ArrayList<>();
    private ImageView plusButton;
    private Animation enterAnim50;
    private Animation enterAnim80;
    private Animation enterAnim110;
    private Animation enterAnim110Alt;
    private Animation enterAnim140;
    private Animation enterAnim170;
    /**
     * Exit animations ordered by their time value, 50 to 170; hideFunctions chooses a starting
     * index into it from the button count.
     */
    private Animation[] exitAnims;
    private Animation plusEnterAnim;
    private Animation plusExitAnim;
    private Animation exitAnim50;
    private Animation exitAnim80;
    private Animation exitAnim110;
    private Animation exitAnim110Alt;
    private Animation exitAnim140;
    private Animation exitAnim170;
    private Animation plusFadeIn;
    private Animation plusFadeOut;
    private boolean touchEnabled = true;
    /**
     * Intent given at creation, or created on the first click; every launch reuses it, so its
     * extras ("reward", and "fastUpload" once set) go to each started activity.
     */
    private Intent launchIntent;
    private ApkInstallController uploadHelper;
    private boolean pending = false;
    DraftRow reward;
    protected LayoutInflater inflater;
    protected Activity activity;
    protected View rootView;
    /**
     * One listener instance shared by all six buttons, built with this fragment at field
     * initialisation.
     */
    private View.OnTouchListener touchListener = new VideoFunctionDialogTouchListener(this);

    /**
     * Gives code outside the class access to the private handleClick.
     */
    public static void dispatchClick(VideoFunctionDialogFragment fragment, View v) {
        fragment.handleClick(v);
    }

    public static boolean isPending(VideoFunctionDialogFragment fragment) {
        return fragment.pending;
    }

    /**
     * Returns the value just stored, so a caller can set and test it in one expression.
     */
    public static boolean setPending(VideoFunctionDialogFragment fragment, boolean pending) {
        fragment.pending = pending;
        return pending;
    }

    public static VideoFunctionDialogFragment newInstance() {
        return newInstanceWithIntent(null);
    }

    /**
     * The intent may be null; handleClick then creates an empty one on the first click.
     */
    public static VideoFunctionDialogFragment newInstanceWithIntent(Intent intent) {
        VideoFunctionDialogFragment result = new VideoFunctionDialogFragment();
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
        rootView = inflater.inflate(R.layout.activity_video_function, container, false);
        uploadHelper = new ApkInstallController(getActivity());
        // Clicks on the background, outside any button, go to this listener rather than to
        // handleClick.
        rootView.setOnClickListener(new FunctionDialogClickListener(this));
        rootView.setDrawingCacheEnabled(false);

        // get views
        plusButton = (ImageView) rootView.findViewById(R.id.imageview_video_function_plus);
        uploadVideoButton = (LinearLayout) rootView.findViewById(R.id.upload_video_button);
        videoCameraButton = (LinearLayout) rootView.findViewById(R.id.video_camera_button);
        uploadPhotoButton = (LinearLayout) rootView.findViewById(R.id.upload_photo_button);
        slot1Button = (LinearLayout) rootView.findViewById(R.id.uncertainBtn1);
        slot2Button = (LinearLayout) rootView.findViewById(R.id.uncertainBtn2);
        slot3Button = (LinearLayout) rootView.findViewById(R.id.uncertainBtn3);
        // default 3 buttons
        visibleButtons.add(videoCameraButton);
        visibleButtons.add(uploadVideoButton);
        visibleButtons.add(uploadPhotoButton);
        // check reward flow
        reward = launchIntent != null ? (DraftRow) launchIntent.getSerializableExtra("reward") : null;
        if (reward != null) {
            slot1Button.setVisibility(View.INVISIBLE);
            slot2Button.setVisibility(View.INVISIBLE);
            slot3Button.setVisibility(View.INVISIBLE);
        } else {
            slotButtons = new LinearLayout[] { slot1Button, slot2Button, slot3Button };
            bindSlots();
        }
        // check screen
        int width = ScreenUtils.getScreenWidth((Context) getActivity());
        // On screens narrower than 360 dp each button gets a third of the screen width; for
        // example, a 320 px screen gives 106 px per button, with the 2 px remainder dropped by
        // integer division.
        if (width < DensityUtils.dipToPx(getActivity(), 360f)) {
            int w1 = (width / 3);
            uploadVideoButton.getLayoutParams().width = w1;
            videoCameraButton.getLayoutParams().width = w1;
            uploadPhotoButton.getLayoutParams().width = w1;
            slot1Button.getLayoutParams().width = w1;
            slot2Button.getLayoutParams().width = w1;
            slot3Button.getLayoutParams().width = w1;
        }

        // listeners
        uploadVideoButton.setOnTouchListener(touchListener);
        videoCameraButton.setOnTouchListener(touchListener);
        uploadPhotoButton.setOnTouchListener(touchListener);
        slot1Button.setOnTouchListener(touchListener);
        slot2Button.setOnTouchListener(touchListener);
        slot3Button.setOnTouchListener(touchListener);
        plusButton.setOnClickListener(this);

        // animations
        enterAnim50 = DialogAnimations.createEnterAnimation(50L);
        enterAnim80 = DialogAnimations.createEnterAnimation(80L);
        enterAnim110 = DialogAnimations.createEnterAnimation(110L);
        enterAnim110Alt = DialogAnimations.createEnterAnimation(110L);
        enterAnim140 = DialogAnimations.createEnterAnimation(140L);
        enterAnim170 = DialogAnimations.createEnterAnimation(170L);
        // Local only: it is read once below and indexed by position in visibleButtons.
        Animation[] enterAnims = new Animation[] { enterAnim50, enterAnim80,
                enterAnim110, enterAnim110Alt, enterAnim140, enterAnim170 };
        plusEnterAnim = DialogAnimations.createPlusEnterAnimation();
        exitAnim50 = DialogAnimations.createExitAnimation(50L);
        exitAnim80 = DialogAnimations.createExitAnimation(80L);
        exitAnim110 = DialogAnimations.createExitAnimation(110L);
        exitAnim110Alt = DialogAnimations.createExitAnimation(110L);
        exitAnim140 = DialogAnimations.createExitAnimation(140L);
        exitAnim170 = DialogAnimations.createExitAnimation(170L);
        exitAnims = new Animation[] { exitAnim50, exitAnim80, exitAnim110,
                exitAnim110Alt, exitAnim140, exitAnim170, };
        plusExitAnim = DialogAnimations.createPlusExitAnimation();
        plusFadeIn = DialogAnimations.createFadeInAnimation();
        plusFadeOut = DialogAnimations.createFadeOutAnimation();

        // start animations
        for (int i = 0; i < visibleButtons.size(); i++) {
            visibleButtons.get(i).startAnimation(enterAnims[i]);
        }
        plusButton.startAnimation(plusEnterAnim);

        return rootView;
    }

    /**
     * Fills the slots in order from the stored types. Slot i shows type i's icon (child 0) and
     * title (child 1), is tagged with the type for handleClick, and is appended to visibleButtons;
     * slots past the type count become GONE. With [LIVE], slot 1 shows and slots 2 and 3 collapse.
     * Types beyond the third are ignored. With no types, all slots are INVISIBLE rather than GONE.
     */
    private void bindSlots() {
        List<VideoFunctionType> types = loadFunctionTypes();
        if (types != null && types.size() > 0) {
            LinearLayout button;
            for (int i = 0; i < slotButtons.length; i++) {
                button = slotButtons[i];
                if (i >= types.size()) {
                    button.setVisibility(View.GONE);
                } else {
                    VideoFunctionType type = types.get(i);
                    visibleButtons.add(button);
                    button.setVisibility(View.VISIBLE);
                    ((ImageView) button.getChildAt(0)).setImageResource(type.iconRes);
                    ((TextView) button.getChildAt(1)).setText(type.titleRes);
                    button.setTag(type);
                }
            }
        } else {
            for (View slot : slotButtons) {
                slot.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Converts the stored string into enum values in stored order by parsing each token and
     * comparing it with every typeCode. "5|2" yields [FASTUPLOAD, LIVE]. A repeated code repeats
     * its type, an unknown code adds nothing, and a token that fails to parse is skipped by the
     * break after its stack trace is printed. An empty string gives null, while no matches give an
     * empty list; bindSlots handles both the same way.
     */
    private List<VideoFunctionType> loadFunctionTypes() {
        // type codes are stored separated by '|'
        String json = PrefsHelper.getString("videoFunctionMainTypes", "");
        List<VideoFunctionType> result = new ArrayList<>();
        VideoFunctionType[] types = VideoFunctionType.values();
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            String[] typeIds = json.split("\\|");
            for (String idx : typeIds) {
                for (VideoFunctionType t : types) {
                    try {
                        int id = Integer.parseInt(idx);
                        if (id == t.typeCode) result.add(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Plays exit animations from the last button backwards, starting at an offset that makes the
     * final index used 5 when there are 4 to 6 buttons. With 4 buttons the offset is 2: button 4
     * gets exitAnims[2], and buttons 3, 2, 1 get [3], [4], [5]. With 5 buttons the offset is 1 and
     * uses [1] to [5]. With 6 buttons the offset is 0 and uses [0] to [5]. With 3 buttons the
     * offset is 0 and uses [0] to [2].
     */
    public void hideFunctions() {
        // start offset so the buttons of the last row share the first exit delays
        int offset = 3 - (visibleButtons.size() % 3 > 0 ? visibleButtons.size() % 3 : 3);
        for (int j = visibleButtons.size() - 1; j >= 0; j--) {
            visibleButtons.get(j).startAnimation(exitAnims[offset]);
            offset++;
            // Keeps offset from indexing past the six exit animations.
            if (offset >= exitAnims.length) break;
        }
        plusButton.startAnimation(plusExitAnim);
        // The no-argument Handler posts to the calling thread's looper, and the runnable runs 500
        // ms after the exit animations start.
        new Handler().postDelayed(new FunctionDialogRunnable(this), 500L);
    }

    /**
     * dismissAllowingStateLoss does not throw if the host has already saved its state, which a
     * delayed call can run into.
     */
    public void runDeferred() {
        dismissAllowingStateLoss();
    }

    private void handleClick(View view) {
        // Clicks that arrive while no activity is attached are ignored.
        if (activity == null) return;
        if (launchIntent == null) {
            launchIntent = new Intent();
        }
        switch (view.getId()) {
            case R.id.uncertainBtn1:
            case R.id.uncertainBtn2:
            case R.id.uncertainBtn3:
                // The tag is the VideoFunctionType that bindSlots stored on the slot.
                onFunctionTypeClick((VideoFunctionType) view.getTag());
                break;
            case R.id.upload_video_button:
                // Short-circuit: the login check runs only after the storage check passes, and
                // either failing skips both the launch and the stats event.
                if (!(VideoApplication.checkStorageSpace()
                        && SessionHelper.requireLoginDefault(activity))) break;
                // check tips
                if (PrefsHelper.getDefaultBoolean("record_tips_first", true)) {
                    PrefsHelper.setDefaultBoolean("record_tips_first", false);
                }
                // start import video activity
                launchIntent.setClass(activity, ImportVideoFolderActivity.class);
                // Written to the shared intent, so it stays there for any later launch from this
                // dialog.
                launchIntent.putExtra("fastUpload", false);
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
            case R.id.upload_photo_button:
                if (!(VideoApplication.checkStorageSpace()
                        && SessionHelper.requireLoginDefault(activity))) break;
                // check tips
                if (PrefsHelper.getDefaultBoolean("record_tips_first", true)) {
                    PrefsHelper.setDefaultBoolean("record_tips_first", false);
                }
                // start import photo activity
                launchIntent.setClass(activity, MyImportImageFoderActivity.class);
                activity.startActivity(launchIntent);
                AdverStatsHelper.sendEventWithParam(activity, "CaptureEntrance", "clickType", "Photo");
                break;
        }
    }

    private void onFunctionTypeClick(VideoFunctionType type) {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the plus icon is handled here; the buttons themselves send their clicks through the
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
        dialog.setOnKeyListener(new VideoFunctionDialogKeyListener(this));
        return dialog;
    }

    /**
     * Hides the soft keyboard only when the input method is active, the dialog exists and a view
     * in it has focus; it uses activity, so onAttach must have run first.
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
     * typeCode is the number stored in the preference string; iconRes and titleRes fill a slot in
     * bindSlots.
     */
    enum VideoFunctionType {
        LIVE(R.drawable.miaopai_live_main, R.string.videoFunctionTypeLive, 2),
        FASTUPLOAD(R.drawable.fastupload_button, R.string.videoFunctionTypeFU, 5),
        MUSICCAMERA(R.drawable.musiccamera_button, R.string.music_camera,6);
        int iconRes;
        int titleRes;
        int typeCode;

        VideoFunctionType(int iconRes, int titleRes, int typeCode) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.typeCode = typeCode;
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    /**
     * Sets a preference flag for the current user id, then opens the reward screen with the shared
     * launchIntent so its extras go along.
     */
    @Override
    public void onAgree() {
        // start reward activity
        PrefsHelper.setFlag(VideoApplication.getSuid());
        launchIntent.setClass(activity, StartRewardActivity.class);
        activity.startActivity(launchIntent);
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
