/*
 * Lets the user pick one frame of a recorded video as its cover image. onCreate reads the video
 * path, capture output path, position and other extras, and finishes at once if there is no video
 * path. It then makes the large preview square at screen width, works out how many thumbnails fit
 * across the strip and starts a FrameExtractionTask. Static accessors at the end give outside
 * helpers the frames list, loading flag, gesture detector and the private add-frame and seek
 * methods. Touches on the strip end in updatePreviewPosition, which maps the touch x to
 * selectedIndex and moves the small preview. Confirm writes the chosen frame as a JPEG to the
 * capture path and returns the position with RESULT_OK.
 */
package com.yixia.girl.ui.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.FrameExtractionTask;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.VideoCoverTouchListener;

public class VideoCoverActivity extends RecordBaseActivity implements
        View.OnClickListener {
    private String videoPath;
    private String captureFilePath;
    private String screenshotPath;
    private LinearLayout frameContainer;
    private RelativeLayout.LayoutParams previewParams;
    private ImageView previewImage;
    private GestureDetector gestureDetector;
    /**
     * Extracted frames in strip order; an index here matches a thumbnail slot and selectedIndex.
     * They are recycled in onDestroy.
     */
    private List<Bitmap> frames = new ArrayList<Bitmap>();
    /**
     * Passed through untouched and handed back in the result intent, so the caller knows which
     * item the cover belongs to.
     */
    private int position;
    /**
     * Largest left margin the small preview may take, recomputed in addFrame as frames arrive.
     */
    private int maxOffset;
    private int duration;
    /**
     * Starts at 0, the first slot; only updatePreviewPosition changes it.
     */
    private int selectedIndex;
    private int screenWidth;
    private int frameCount;
    private ImageView largePreview;
    private ImageView frameImage;
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.screenWidth = ScreenUtils.getScreenWidth((Context) this);
        this.captureFilePath = getIntent().getStringExtra("capture");
        this.thumbSize = DensityUtils.dipToPx(this, 60f);
        this.videoPath = getIntent().getStringExtra("path");
        this.position = getIntent().getIntExtra("position", 0);
        this.screenshotPath = getIntent().getStringExtra("screenshot");
        this.duration = getIntent().getIntExtra("duration", 3000);
        // Returning here skips setContentView and every view lookup below.
        if (StringUtils.isEmpty(this.videoPath)) {
            this.finish();
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_video_cover);
        this.frameContainer = (LinearLayout) findViewById(R.id.cover_layout);
        this.previewImage = (ImageView) findViewById(R.id.imageview_preview);
        this.largePreview = (ImageView) findViewById(R.id.imageview_large);
        this.frameContainer.setOnTouchListener(this.touchListener);
        this.gestureDetector = new GestureDetector(this, new CoverGestureListener(this));
        this.titleLeft.setText(R.string.dialog_cancel);
        this.titleLeft.setCompoundDrawables(null, null, null, null);
        this.titleText.setText(R.string.edit_cover_text);
        this.titleRight.setText(R.string.dialog_confirm);
        this.titleRight.setVisibility(View.VISIBLE);
        this.titleLeft.setOnClickListener(this);
        this.titleRight.setOnClickListener(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.largePreview.getLayoutParams();
        // Height equals screen width, making the large preview square.
        lp.height = this.screenWidth;
        this.previewParams = (RelativeLayout.LayoutParams) this.previewImage
                .getLayoutParams();
        int width = DensityUtils.dipToPx(this, 50f);
        int margin = DensityUtils.dipToPx(this, 14f);
        // Whole slots that fit between the 14dp margins, e.g. 1080px wide at density 3: (1080 -
        // 2*42) / 150 = 996 / 150 = 6 slots.
        this.frameCount = ((this.screenWidth - margin * 2) / width);
        this.startFrameExtraction();
    }

    /**
     * Created at field initialisation, before onCreate runs, so it exists when the strip listener
     * is set.
     */
    private View.OnTouchListener touchListener = new VideoCoverTouchListener(this);

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.titleLeft:
                this.finish();
                this.overridePendingTransition(R.anim.activity_bottom_in,
                        R.anim.activity_bottom_out);
                break;
            case R.id.titleRightTextView:
                // Nothing to save when no frame exists at the selected index yet, e.g. while
                // extraction is still running; the screen stays open.
                if (this.selectedIndex >= this.frames.size()) {
                    break;
                }
                File file = new File(this.captureFilePath);
                // The JPEG goes to a .tmp file first, so a failed write leaves any existing
                // capture file untouched; only a finished file replaces it.
                File tmp = new File(this.captureFilePath + ".tmp");
                try {
                    FileOutputStream fos = new FileOutputStream(tmp);
                    // Quality 100 is the highest JPEG quality. A false result means nothing usable
                    // was written, so the temporary file is removed.
                    boolean saved = this.frames.get(this.selectedIndex).compress(
                            Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    if (!saved) {
                        tmp.delete();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tmp.delete();
                    break;
                }
                if (file.exists()) {
                    file.delete();
                }
                // If the rename fails the screen stays open and no result is set.
                if (!tmp.renameTo(file)) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("position", this.position);
                this.setResult(RESULT_OK, intent);
                this.finish();
                this.overridePendingTransition(R.anim.activity_bottom_in,
                        R.anim.activity_bottom_out);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly, so the detector does not keep a finished activity alive;
     * once it has been collected, touches are ignored.
     */
    static class CoverGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final WeakReference<VideoCoverActivity> activityRef;
        public CoverGestureListener(VideoCoverActivity activity) {
            this.activityRef = new WeakReference<VideoCoverActivity>(activity);
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Seeks to the finger's current x, not by the scroll distance.
            float x = e2.getX();
            VideoCoverActivity activity = activityRef.get();
            if(activity != null) {
                seekTo(activity, x);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        @Override
        public boolean onDown(MotionEvent event) {
            VideoCoverActivity activity = activityRef.get();
            if(activity != null) {
                seekTo(activity, event.getX());
            }
            // Returning true reports the down event as handled, so a touch handler returning the
            // detector's result keeps getting the rest of the gesture.
            return true;
        }
    }

    private boolean frameLoading;
    private Bitmap currentBitmap;

    private void startFrameExtraction() {
        // The loading flag stops a second extraction from starting; outside code clears it through
        // setFrameLoading.
        if (!this.frameLoading) {
            this.frameLoading = true;
            FrameExtractionTask task = new FrameExtractionTask(this);
            Void[] params = new Void[0];
            // An AsyncTask is started through the instrumentation wrapper; anything else is
            // executed directly.
            if (!(task instanceof AsyncTask)) {
                task.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
            }
        }
    }

    private void addFrame(Bitmap bitmap) {
        int margin = DensityUtils.dipToPx(this, 14f);
        int width = this.screenWidth - margin * 2;
        // Uses the same slot width as updatePreviewPosition, so thumbnails line up with the
        // touch-to-index mapping.
        int itemWidth = width / this.frameCount;
        // Keeps the small preview's right edge within the strip's width.
        this.maxOffset = width - this.previewImage.getWidth();
        this.frameImage = new ImageView(this);
        this.frameImage.setImageBitmap(bitmap);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
                itemWidth);
        this.frameContainer.addView(this.frameImage, lp);
    }

    private void updatePreviewPosition(float offsetX) {
        // Centres the preview on the finger, then clamps its left edge to 0..maxOffset.
        float x = offsetX - (this.previewImage.getWidth() / 2);
        if (x < 0) {
            x = 0;
        } else if (x > this.maxOffset) {
            x = this.maxOffset;
        }
        int margin = DensityUtils.dipToPx(this, 14f);
        int width = (this.screenWidth - margin * 2) / this.frameCount;
        // Right edges of the slots, e.g. slot width 150 gives 150, 300, 450 and so on. A touch at
        // x=400 selects index 2; a touch past the last edge leaves selectedIndex unchanged.
        int[] frameWidth = new int[this.frameCount];
        // pick the first frame slot whose right edge lies past the touch point
        for (int i = 0; i < this.frameCount; i++) {
            if (i > 0) {
                frameWidth[i] = frameWidth[i - 1] + width;
            } else {
                frameWidth[i] = width;
            }
            if (offsetX < frameWidth[i]) {
                this.selectedIndex = i;
                break;
            }
        }
        if (this.previewParams != null) {
            this.previewParams.leftMargin = (int) x;
            this.previewImage.setLayoutParams(this.previewParams);
            // Skipped until at least the selected frame has been extracted.
            if (this.frames.size() > 0 && this.selectedIndex < this.frames.size()) {
                this.previewImage.setImageBitmap(this.frames
                        .get(this.selectedIndex));
            }
        }
        if (this.frames.size() > 0 && this.selectedIndex < this.frames.size()) {
            this.largePreview.setImageBitmap(this.frames.get(this.selectedIndex));
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the frame bitmaps before the base class finishes destroying the activity.
        this.recycleFrames();
        super.onDestroy();
    }

    private void recycleFrames() {
        for (Bitmap bitmap : this.frames) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    // Accessors used by the helper classes
    public static int getFrameCount(VideoCoverActivity activity) {
        return activity.frameCount;
    }

    /**
     * Returns its argument so the call can be used inside an expression.
     */
    public static Bitmap setCurrentBitmap(VideoCoverActivity activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
        return bitmap;
    }

    public static void seekTo(VideoCoverActivity activity, float offsetX) {
        activity.updatePreviewPosition(offsetX);
    }

    /**
     * Returns the value it stored, like setCurrentBitmap.
     */
    public static boolean setFrameLoading(VideoCoverActivity activity, boolean loading) {
        activity.frameLoading = loading;
        return loading;
    }

    public static Bitmap getCurrentBitmap(VideoCoverActivity activity) {
        return activity.currentBitmap;
    }

    public static void addFrameTo(VideoCoverActivity activity, Bitmap bitmap) {
        activity.addFrame(bitmap);
    }

    public static List getFrames(VideoCoverActivity activity) {
        return activity.frames;
    }

    public static String getVideoPath(VideoCoverActivity activity) {
        return activity.videoPath;
    }

    public static GestureDetector getGestureDetector(VideoCoverActivity activity) {
        return activity.gestureDetector;
    }
}
