/*
 * Lets the user fill a grid-shaped multi-clip layout, where each slot holds a recorded or imported
 * clip shown by a gesture view. onCreate loads or creates the project kept in the target
 * directory, reads the one-time tip flags, sizes a square preview area and starts a background
 * task that loads the layout templates. That task and the listener classes reach back into the
 * activity through the static accessors at the end. fillPreview lays out the chosen template's
 * slots, and swapTemplates keeps the project's segment array and gesture-view array in step when
 * clips move between slots. Results from the capture or import screens arrive in onActivityResult,
 * which attaches the clip to project.currentIndex, while three tips are shown one at a time and
 * each is saved as seen once dismissed.
 */
package com.yixia.girl.ui.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.record.view.MultiVideoGestureView;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.TemplateLoadTask;
import unnamed.MultiTemplateClickListener;
import unnamed.TemplateSwapListener;
import unnamed.VideoMultiTouchListener;
import unnamed.ExitConfirmListener;
import unnamed.MultiMenuClickListener;
import unnamed.ObjectFileUtils;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.FileUtils;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.MultiTemplate;
import unnamed.MultiRecordObject;
import unnamed.PrefsHelper;
import unnamed.AnimHelper;

public class VideoMultiActivity extends RecordBaseActivity implements View.OnClickListener {
    /**
     * Twelve selector drawables, handed to the template-loading code through getTemplateIcons in
     * the order listed.
     */
    private final static int[] templateIcons;
    private String[] multiValues;
    private File cacheDir;
    /**
     * One dp in pixels, read by other classes through getStrokeWidth.
     */
    private int strokeWidth;
    private int screenWidth;
    /**
     * Five dp in pixels, passed with the screen width to each gesture view when it lays itself out
     * for a slot.
     */
    private int gap;
    /**
     * False until the first fillPreview finishes, so applyTemplate can tell an initial layout from
     * a template switch.
     */
    private boolean hasPreview;
    private RelativeLayout previewLayout;
    private LinearLayout templatesLayout;
    /**
     * Project directory path from the intent; url, pic and scid describe an optional clip for the
     * first slot and can be replaced by the template-loading code through the static setters.
     */
    private String target;
    private String url;
    private String pic;
    private String scid;
    private MultiRecordObject project;
    private TextView tipsView;
    /**
     * These flags start from preferences that default to true, and dismissTips clears them one by
     * one in the order first, move, drag.
     */
    private boolean showFirstTips;
    private boolean showMoveTips;
    private boolean showDragTips;
    private ArrayList<MultiTemplate> templateList = new ArrayList<MultiTemplate>();
    static {
        templateIcons = new int[]{
                R.drawable.video_multi_style2_selector,
                R.drawable.video_multi_style3_selector,
                R.drawable.video_multi_style1_selector,
                R.drawable.video_multi_style4_selector,
                R.drawable.video_multi_style5_selector,
                R.drawable.video_multi_style6_selector,
                R.drawable.video_multi_style7_selector,
                R.drawable.video_multi_style8_selector,
                R.drawable.video_multi_style9_selector,
                R.drawable.video_multi_style10_selector,
                R.drawable.video_multi_style11_selector,
                R.drawable.video_multi_style12_selector
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_multi);
        hasPreview = false;
        target = getIntent().getStringExtra("target");
        url = getIntent().getStringExtra("url");
        scid = getIntent().getStringExtra("scid");
        pic = getIntent().getStringExtra("pic");
        // If the project cannot be read or its directory cannot be created, only a toast is shown
        // and none of the views, listeners or templates below are set up.
        if (!initProject()) {
            ToastHelper.showShort(R.string.record_read_object_faild);
        } else {
            showFirstTips = PrefsHelper.getBoolean("video_multi_tips_first", true);
            showMoveTips = PrefsHelper.getBoolean("video_multi_tips_move", true);
            showDragTips = PrefsHelper.getBoolean("video_multi_tips_drag", true);

            cacheDir = VideoApplication.getVideoCacheDir();
            multiValues = getResources().getStringArray(R.array.record_multi_values);
            screenWidth = ScreenUtils.getScreenWidth(this);
            strokeWidth = DensityUtils.dipToPx(this, 1.0F);
            gap = DensityUtils.dipToPx(this, 5.0F);
            templatesLayout = (LinearLayout) findViewById(R.id.templates);
            previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
            tipsView = (TextView) findViewById(R.id.multi_tips);

            findViewById(R.id.titleLeft).setOnClickListener(this);
            findViewById(R.id.titleRight).setOnClickListener(this);
            previewLayout.setOnClickListener(this);
            tipsView.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.body_layout).getLayoutParams();
            // Setting the body height to the screen width makes the preview area square, which
            // matches the screenWidth passed to each slot view.
            layoutParams.height = screenWidth;

            // Templates load in the background while refreshTips runs at once; the first-tip
            // branch does not depend on any loaded slot.
            startTemplateLoad();
            refreshTips();
        }
    }

    private void startTemplateLoad() {
        TemplateLoadTask task = new TemplateLoadTask(this);
        Void[] params = new Void[0];
        // An AsyncTask is started through the performance instrumentation wrapper with the same
        // empty parameter array; otherwise execute is called directly.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    private void fillPreview(final MultiTemplate template) {
        // Returns without touching the preview when there is nothing to lay out or the activity is
        // closing.
        if (template == null || template.items == null ||
                template.items.size() <= 0 ||
                project == null || isFinishing()) {
            return;
        }
        // Views are removed and re-added rather than rebuilt: gesture views live in the project
        // and are created once per slot index, so a clip's view and its listeners survive a
        // template switch.
        previewLayout.removeAllViews();
        int itemCount = template.items.size();
        int index = 0;
        for (MultiTemplate.Slot slot : template.items) {
            slot.index = index;
            if (project.gestureViews[index] == null) {
                project.gestureViews[index] = new MultiVideoGestureView(this);
                project.gestureViews[index].setSingleTapListener(new MultiTemplateClickListener(this, slot));
                project.gestureViews[index].setOnDragListener(new TemplateSwapListener(this));
                project.gestureViews[index].setOnTouchListener(new VideoMultiTouchListener(this));
            }
            MultiVideoGestureView view = project.gestureViews[index];
            view.applyTemplate(screenWidth, gap, index, slot, hasPreview);

            // A slot whose segment already has an image keeps it, and setImagePath is skipped when
            // the path is unchanged so the image is not reloaded.
            if (project.segments[index] != null && StringUtils.isNotEmpty(project.segments[index].imagePath)) {
                final String path = project.segments[index].imagePath;
                if (StringUtils.isEmpty(view.getImagePath()) || !StringUtils.equals(path, view.getImagePath())) {
                    view.setImagePath(path);
                }
            } else {
                // the search position carries over between slots
                for (; itemCount < 4; itemCount++) {
                    if (project.segments[itemCount] != null && StringUtils.isNotEmpty(project.segments[itemCount].imagePath)) {
                        // An empty slot pulls in the first filled segment found from itemCount,
                        // which starts at the slot count, up to index 3, so clips outside a
                        // smaller template move into visible slots. Example: with a two-slot
                        // template and only segments[3] filled, slot 0 starts at 2, swaps
                        // segments[3] into 0 and stops with itemCount at 3; slot 1 then checks
                        // only segments[3], which now holds slot 0's old empty value, so slot 1
                        // stays empty.
                        swapTemplates(project.segments[itemCount], project.segments[index], itemCount, index);
                        break;
                    }
                }
            }
            previewLayout.addView(view);
            if (index >= 4) {
                break;
            }
            index++;
        }
        // The chosen template's title is stored on the project as its count.
        project.count = template.title;
        hasPreview = true;
    }

    /**
     * Exchanges the segments at two indexes and points each slot's gesture view at its new segment
     * and image, and a null segment clears that view's image. The views stay at their indexes, so
     * only their content moves.
     */
    private void swapTemplates(MultiRecordObject.Segment segment, MultiRecordObject.Segment swap, int position, int swapPostion) {
        MultiVideoGestureView view = project.gestureViews[position];
        MultiVideoGestureView swapView = project.gestureViews[swapPostion];
        project.segments[swapPostion] = segment;
        project.segments[position] = swap;
        if (view != null) {
            view.setVideoTemplate(swap);
            if (swap != null) {
                view.setImagePath(swap.imagePath);
            } else {
                view.setImagePath(null);
            }
        }
        if (swapView != null) {
            swapView.setVideoTemplate(segment);
            if (segment != null) {
                swapView.setImagePath(segment.imagePath);
            } else {
                swapView.setImagePath(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.titleRight:
                saveProject();
                break;
            case R.id.preview_layout:
            case R.id.multi_tips:
                dismissTips();
                // The drag tip is redisplayed at once only when the first and move tips are
                // already done. Example: tapping while the move tip shows clears move, first is
                // already false and drag is still pending, so the drag tip appears; tapping while
                // the first tip shows leaves move pending, so nothing is redrawn here.
                if (!showFirstTips && !showMoveTips && showDragTips) {
                    refreshTips();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request codes are handled alike: the extras must name an existing image,
        // output and directory, and the duration falls back to a default when absent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 101:
                case 102:
                    if (data == null || !data.hasExtra("image")) {
                        break;
                    }
                    String image = data.getStringExtra("image");
                    String output = data.getStringExtra("output");
                    String directory = data.getStringExtra("directory");
                    int duration = data.getIntExtra("duration", 3000);
                    if (FileUtils.exists(image) && FileUtils.exists(output) && FileUtils.exists(directory)) {
                        // addVideoToSlot returns false only without a project or with currentIndex
                        // outside 0 to 3; in that case the segment is not updated and the tips are
                        // left as they are.
                        if (addVideoToSlot(directory)) {
                            project.updateSegment(project.currentIndex, image, output, duration);
                            refreshTips();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With any clip in the project the user must confirm. The negative button, labelled with
        // the dialog's yes string, runs ExitConfirmListener, the positive one only closes the
        // dialog, and neither the back key nor an outside tap can dismiss it.
        if (project != null && !project.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.record_multi_exit)
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new ExitConfirmListener(this))
                    .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private boolean addVideoToSlot(String filename) {
        boolean success = false;
        // Only indexes 0 to 3 are accepted. An existing segment at that index is kept, yet success
        // is still reported so the caller updates it with the new files.
        if (project != null && project.currentIndex >= 0 && project.currentIndex < 4) {
            if (project.segments[project.currentIndex] == null) {
                MultiRecordObject.Segment segment = new MultiRecordObject.Segment(project.currentIndex, filename);
                project.segments[project.currentIndex] = segment;
                if (project.gestureViews[project.currentIndex] != null) {
                    project.gestureViews[project.currentIndex].setVideoTemplate(segment);
                }
            }
            success = true;
        }
        return success;
    }

    private boolean initProject() {
        File targetFile = new File(target);
        if (targetFile.exists()) {
            // Saved state lives at <target>/<dirname>.obj, so target /x/abc gives /x/abc/abc.obj;
            // a non-empty file is read back, and a null result fails setup.
            String objectFile = target + File.separator + targetFile.getName() + ".obj";
            if (new File(objectFile).length() > 0) {
                project = ObjectFileUtils.readObject(MultiRecordObject.class, objectFile);
                return project != null;
            }
            // A missing or zero-length object file is deleted, and a fresh project is started in
            // the existing directory.
            FileUtils.deleteFile(objectFile);
        } else if (!targetFile.mkdirs()) {
            return false;
        }
        project = new MultiRecordObject(target, targetFile.getName());
        return true;
    }

    private void setupFirstTemplate() {
        int duration = getIntent().getIntExtra("duration", 0);
        // The preset clip goes into slot 0 only when url, scid and pic are all non-empty and the
        // intent's duration is positive; the extra defaults to 0, so a missing duration skips it.
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(scid) && StringUtils.isNotEmpty(pic) && duration > 0) {
            MultiRecordObject.Segment segment = new MultiRecordObject.Segment(0, project.newTimestampName());
            segment.imagePath = scid;
            project.segments[0] = segment;
            project.updateSegment(0, pic, url, duration);
            // The gesture view for slot 0 exists only after fillPreview has created it.
            if (project.gestureViews[0] != null) {
                project.gestureViews[0].setVideoTemplate(segment);
            }
        }
    }

    private void saveProject() {
        // Saving needs at least one clip; an empty project only gets a toast.
        if (project == null || project.isEmpty() || project.segments == null) {
            ToastHelper.showLong(R.string.record_multi_check_nothing);
            return;
        }
        VideoApplication.getVideoCacheDir();
        project.getOutputFileName();
    }

    private void openTemplateMenu(final MultiTemplate.Slot slot, int position) {
        if (project == null || slot == null || isFinishing()) {
            return;
        }
        // Opening the menu counts as dismissing whichever tip is showing.
        dismissTips();
        final MultiRecordObject.Segment segment = project.getSegment(position);
        final Dialog dialog = new Dialog(this, R.style.ListDialog);
        View.OnClickListener listener = new MultiMenuClickListener(this, position, dialog);
        dialog.setContentView(R.layout.dialog_video_multi_menu);
        // A filled slot offers only delete and hides the creation options, while an empty slot
        // offers record, import image and import video. Cancel is wired in both cases, and every
        // button shares one MultiMenuClickListener that knows the slot position and the dialog.
        if (segment != null) {
            dialog.findViewById(R.id.record_multi_menu_layout).setVisibility(View.GONE);
            dialog.findViewById(R.id.record_multi_menu_delete).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.record_multi_menu_delete).setOnClickListener(listener);
        } else {
            dialog.findViewById(R.id.record_multi_menu_recording).setOnClickListener(listener);
            dialog.findViewById(R.id.record_multi_menu_import_image).setOnClickListener(listener);
            dialog.findViewById(R.id.record_multi_menu_import_video).setOnClickListener(listener);
        }
        dialog.findViewById(R.id.record_multi_menu_cancel).setOnClickListener(listener);
        // Shown as a full-width sheet anchored to the bottom of the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void refreshTips() {
        if (tipsView == null) return;
        // Tips are shown one at a time in the order first, move, drag. The first sits at a fixed
        // 30 dp, 60 dp offset, while the other two are anchored over a filled slot.
        if (showFirstTips) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.record_multi_tips_first);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dipToPx(this, 30.0F);
            layoutParams.topMargin = DensityUtils.dipToPx(this, 60.0F);
            AnimHelper.showTipsAnim(this, tipsView);
        } else if (showMoveTips) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.record_multi_tips_move);
            // Without a slot that has an image, the move tip is hidden and its flag stays set, so
            // it returns on a later refreshTips.
            if (!positionTips()) {
                tipsView.clearAnimation();
                tipsView.setVisibility(View.GONE);
            }
        } else if (showDragTips) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.record_multi_tips_drag);
            if (!positionTips()) {
                tipsView.setVisibility(View.GONE);
            }
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Anchors the tip to the first of slots 0 to 3 whose gesture view has an image: centred on the
     * view horizontally and clamped to the screen, and placed at half the view's height. Example:
     * screen 1080, view left 900, view width 180 and tip width 300 give 900 + 90 - 150 = 840; that
     * overflows to 1140, so it is clamped to 780. Returns false when no slot qualifies.
     */
    private boolean positionTips() {
        if (project == null || tipsView == null) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            MultiVideoGestureView view = project.gestureViews[i];
            if (view == null || !StringUtils.isNotEmpty(view.getImagePath())) {
                continue;
            }
            tipsView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int tipsWidth = tipsView.getMeasuredWidth();
            int position = view.getLeft() + view.getWidth() / 2 - tipsWidth / 2;
            if (position + tipsWidth > screenWidth) {
                position = screenWidth - tipsWidth;
            }
            if (position < 0) {
                position = 0;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            layoutParams.topMargin = view.getHeight() / 2;
            layoutParams.leftMargin = position;
            AnimHelper.showTipsAnim(this, tipsView);
            return true;
        }
        return false;
    }

    private void dismissTips() {
        // Only a visible tip is dismissed, and only the highest-priority pending flag is cleared
        // and saved, so each tap moves the chain one step.
        if (tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
            if (showFirstTips) {
                showFirstTips = false;
                PrefsHelper.putBoolean("video_multi_tips_first", false);
            } else if (showMoveTips) {
                showMoveTips = false;
                PrefsHelper.putBoolean("video_multi_tips_move", false);
            } else if (showDragTips) {
                showDragTips = false;
                PrefsHelper.putBoolean("video_multi_tips_drag", false);
            }
            tipsView.clearAnimation();
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * These static accessors give the listener and task classes access to the activity's private
     * state and methods; each reads, writes or forwards to the instance passed in.
     */
    public static ArrayList getTemplateList(VideoMultiActivity activity) {
        return activity.templateList;
    }

    public static MultiRecordObject getProject(VideoMultiActivity activity) {
        return activity.project;
    }

    public static void initFirstTemplate(VideoMultiActivity activity) {
        activity.setupFirstTemplate();
    }

    public static int[] getTemplateIcons() {
        return templateIcons;
    }

    public static void showTemplates(VideoMultiActivity activity, MultiTemplate template) {
        activity.fillPreview(template);
    }

    public static String getTarget(VideoMultiActivity activity) {
        return activity.target;
    }

    public static LinearLayout getTemplatesLayout(VideoMultiActivity activity) {
        return activity.templatesLayout;
    }

    public static void exchangeTemplates(VideoMultiActivity activity, MultiRecordObject.Segment segmentA, MultiRecordObject.Segment segmentB, int idA, int idB) {
        activity.swapTemplates(segmentA, segmentB, idA, idB);
    }

    /**
     * Each setter returns the value it stores.
     */
    public static String setScid(VideoMultiActivity activity, String scid) {
        activity.scid = scid;
        return scid;
    }

    public static String setUrl(VideoMultiActivity activity, String url) {
        activity.url = url;
        return url;
    }

    public static String setPic(VideoMultiActivity activity, String pic) {
        activity.pic = pic;
        return pic;
    }

    public static void hideTips(VideoMultiActivity activity) {
        activity.dismissTips();
    }

    public static void showTemplateMenu(VideoMultiActivity activity, MultiTemplate.Slot slot, int position) {
        activity.openTemplateMenu(slot, position);
    }

    public static int getStrokeWidth(VideoMultiActivity activity) {
        return activity.strokeWidth;
    }
}
