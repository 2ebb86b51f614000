/*
 * Records a camera video to a file and passes it on to the next screen. onPostCreate opens the
 * camera and inflates the recorder layout only when a subclass returns a positive getMaxDuration.
 * The surface callbacks and onResume start the preview once both the camera and the surface exist.
 * The record control toggles startRecord and stopRecord, with a non-null mediaRecorder marking a
 * recording in progress, while recordTicker reports elapsed time every 100 ms and stops at the
 * limit. After a good stop, handOn saves the first frame as a JPEG beside the video and hands the
 * paths on.
 */
package com.yixia.girl.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.Logger;
import unnamed.RecordProgressHandler;
import unnamed.StringUtils;
import unnamed.ToastHelper;

public class RecordBaseActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Progress message code; arg1 carries the elapsed recording time in milliseconds.
     */
    public static final int MESSAGE_RECORD_PROGRESS = 1;

    public RecordProgressBar progressBar;

    /**
     * Built with this activity; it receives the progress messages and also runs recordTicker.
     */
    protected Handler progressHandler = new RecordProgressHandler(this);

    public Camera camera;
    public MediaRecorder mediaRecorder;
    private SurfaceView previewView;
    private View recordButton;
    /**
     * Lets onResume start the preview right after reopening the camera, but only when the surface
     * survived the pause.
     */
    private boolean surfaceReady;
    private File directory;
    private String outputPath;
    /**
     * Base for the elapsed-time sums in recordTicker and stopRecord; uptimeMillis is unaffected by
     * wall-clock changes.
     */
    private long recordStart;

    private final Runnable recordTicker = new Runnable() {
        @Override
        public void run() {
            // Example: start 10 000, now 13 250 sends 3 250. Once this reaches getMaxDuration, the
            // recording stops and is handed on; otherwise the ticker reposts itself 100 ms later.
            int duration = (int) (SystemClock.uptimeMillis() - recordStart);
            progressHandler.sendMessage(progressHandler.obtainMessage(MESSAGE_RECORD_PROGRESS, duration, 0));
            if (duration >= getMaxDuration()) {
                stopRecord(true);
            } else {
                progressHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected int getMaxDuration() {
        return 0;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Leaves the screen alone when a content view is already attached, so an existing layout
        // is never replaced.
        if (isFinishing() || content == null || content.getChildCount() > 0) {
            return;
        }
        if (getMaxDuration() > 0 && openCamera()) {
            setContentView(R.layout.activity_video_recorder);
            previewView = (SurfaceView) findViewById(R.id.record_preview);
            previewView.getHolder().addCallback(this);
            progressBar = (RecordProgressBar) findViewById(R.id.record_progress);
            recordButton = findViewById(R.id.record_controller);
            recordButton.setOnClickListener(this);
        } else {
            setContentView(R.layout.activity_record_stand_in);
        }
        // The cancel title button goes through onClick, which finishes the activity.
        titleText.setText("拍摄");
        titleLeft.setText(R.string.dialog_cancel);
        titleLeft.setOnClickListener(this);
    }

    private boolean openCamera() {
        // Camera.open throws RuntimeException when the camera is unavailable; that is logged and
        // camera stays null.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
        if (camera != null) {
            // Rotates the preview 90 degrees, matching setOrientationHint(90) in startRecord so
            // the file plays the way it was previewed.
            camera.setDisplayOrientation(90);
        }
        return camera != null;
    }

    private void startPreview() {
        // Failures are logged and swallowed, leaving the preview blank rather than crashing.
        try {
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Whichever comes last starts the preview: here when the camera is already open, otherwise
        // onResume.
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.titleLeft) {
            finish();
        } else if (v.getId() == R.id.record_controller) {
            if (mediaRecorder == null) {
                startRecord();
            } else {
                stopRecord(true);
            }
        }
    }

    private void startRecord() {
        if (camera == null) {
            return;
        }
        // With "target" set to ".../clip" and no "suffix", the file is ".../clip/clip.mp4";
        // without "target", a folder named by the current millisecond time is made under the
        // upload directory.
        String target = getIntent().getStringExtra("target");
        String suffix = getIntent().getStringExtra("suffix");
        directory = StringUtils.isNotEmpty(target) ? new File(target) : new File(VideoApplication.getUploadDir(), String.valueOf(System.currentTimeMillis()));
        directory.mkdirs();
        outputPath = new File(directory, directory.getName() + (StringUtils.isNotEmpty(suffix) ? suffix : ".mp4")).getPath();
        // The camera must be unlocked before setCamera so the recorder can use it; releaseRecorder
        // locks it again. The setter order follows MediaRecorder's required sequence: sources,
        // then format, then size and encoders.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setOutputFile(outputPath);
        // On prepare or start failure, releaseRecorder restores the idle state: no recorder,
        // camera locked, button unselected.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Logger.logException(e);
            releaseRecorder();
            return;
        }
        // Timestamp taken only after start succeeded; posting the ticker runs its first tick at
        // once.
        recordStart = SystemClock.uptimeMillis();
        recordButton.setSelected(true);
        progressHandler.post(recordTicker);
    }

    private void stopRecord(boolean handOn) {
        // Removing the ticker first keeps a late tick from calling stopRecord on a recorder
        // already released.
        progressHandler.removeCallbacks(recordTicker);
        // Clamped because the ticker can fire up to 100 ms late: a limit of 10 000 with 10 080
        // elapsed gives 10 000.
        int duration = Math.min((int) (SystemClock.uptimeMillis() - recordStart), getMaxDuration());
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for
            // example right after starting; such a file is not handed on.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        releaseRecorder();
        if (handOn && recorded) {
            handOn(outputPath, directory, duration);
        }
    }

    /**
     * Needs a non-null mediaRecorder and camera.
     */
    private void releaseRecorder() {
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
        recordButton.setSelected(false);
    }

    protected void handOn(String output, File directory, int duration) {
        // The thumbnail is named after the folder and kept beside the video. Any failure reading
        // the frame or writing the JPEG (quality 90) shows a toast and stays on this screen.
        String image = new File(directory, directory.getName() + ".jpg").getPath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(output);
            Bitmap frame = retriever.getFrameAtTime(0);
            retriever.release();
            FileOutputStream out = new FileOutputStream(image);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            Logger.logException(e);
            ToastHelper.showShortToast(R.string.record_read_object_faild);
            return;
        }
        // A null intent means handOnClip already set the result for the caller, so this screen
        // just closes.
        Intent intent = handOnClip(this, VideoPreviewDefThemeActivity.class, image, output, directory.getPath(), duration);
        if (intent == null) {
            finish();
            return;
        }
        intent.putExtra("key", directory.getName());
        intent.putExtra("screenshot", image);
        intent.putExtra("maxDuration", getMaxDuration());
        startActivity(intent);
    }

    static Intent handOnClip(Activity activity, Class<? extends Activity> next, String image, String output, String directory, int duration) {
        // With "fromMulti", the paths and duration go back as the activity result. Otherwise all
        // incoming extras are copied first, so the "path", "capture" and "duration" puts that
        // follow override same-named keys.
        if (activity.getIntent().getBooleanExtra("fromMulti", false)) {
            Intent data = new Intent();
            data.putExtra("image", image);
            data.putExtra("output", output);
            data.putExtra("directory", directory);
            data.putExtra("duration", duration);
            activity.setResult(RESULT_OK, data);
            return null;
        }
        Intent intent = new Intent(activity, next);
        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        intent.putExtra("path", output);
        intent.putExtra("capture", image);
        intent.putExtra("duration", duration);
        return intent;
    }

    /**
     * Percentage of the limit, clamped to 0..100; getMaxDuration must be positive. Integer
     * division truncates: 4 999 of 15 000 gives 33.
     */
    public int computeProgress(int duration) {
        return Math.max(0, Math.min(100, duration * 100 / getMaxDuration()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens only on the recorder layout after onPause released the camera; if the surface
        // was recreated instead, surfaceCreated starts the preview.
        if (previewView != null && camera == null && openCamera() && surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends an active recording without handing it on; the file written so far stays on disk.
        if (mediaRecorder != null) {
            stopRecord(false);
        }
        // Releases the camera while paused so others can use it; onResume reopens it.
        if (previewView != null && camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks and progress messages so none run against a destroyed activity.
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Horizontal bar with max 100, matching the 0..100 range of computeProgress.
     */
    public static class RecordProgressBar extends ProgressBar {

        public RecordProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs, android.R.attr.progressBarStyleHorizontal);
            setMax(100);
        }

        public void setProgressEx(int progress) {
            setProgress(progress);
        }
    }
}
