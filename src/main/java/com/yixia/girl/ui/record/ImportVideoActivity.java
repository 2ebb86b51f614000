/*
 * Lets the user choose a time range of a local video and import it as a clip. It reads the source
 * path, target directory, orientation and maximum duration from the intent, plays the video in a
 * loop and turns the selection view's pixel positions into milliseconds. The next button starts
 * ImportTask, which saves a JPEG cover frame from the start time, cuts the clip with
 * StandInEncoder.cut and hands cover, clip, directory and duration to
 * RecordBaseActivity.handOnClip to open ShareVideoActivity. A GIF source is shown as a still
 * image; the video view's visibility then decides whether seeking and resuming apply.
 */
package com.yixia.girl.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.encoder.StandInEncoder;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.record.view.VideoSelectionView;
import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import unnamed.DensityUtils;
import unnamed.FrameExtractionTask;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ToastHelper;

public class ImportVideoActivity extends BaseActivity implements View.OnClickListener,
        VideoSelectionView.OnSelectionListener {

    private String sourcePath;
    private String target;
    private VideoView videoView;
    /**
     * Set while an ImportTask runs, so repeated taps on next start only one task.
     */
    private boolean importing;
    private int orientation;
    private int maxDuration;
    private int sourceDuration;
    /**
     * startTime and endTime are milliseconds within the source video.
     */
    private int startTime;
    private int endTime;
    private VideoSelectionView selectionView;
    private TextView selectionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourcePath = getIntent().getStringExtra("source");
        target = getIntent().getStringExtra("target");
        orientation = getIntent().getIntExtra("orientation", 0);
        // Defaults to 10000 ms when the intent does not set it.
        maxDuration = getIntent().getIntExtra("maxDuration", 10000);
        // A missing or nonexistent source closes the screen before any layout is set.
        if (StringUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
            ToastHelper.showShort(R.string.record_read_object_faild);
            finish();
            return;
        }
        setContentView(R.layout.activity_import_video);
        if (titleText != null) {
            titleText.setText(R.string.record_camera_import_video_title);
        }
        if (titleLeft != null) {
            titleLeft.setText(R.string.dialog_cancel);
            titleLeft.setOnClickListener(this);
        }
        if (titleRightTextView != null) {
            titleRightTextView.setText(R.string.nexttip);
            titleRightTextView.setOnClickListener(this);
        }
        videoView = (VideoView) findViewById(R.id.import_video_view);
        if (getIntent().getBooleanExtra("gif", false)) {
            videoView.setVisibility(View.GONE);
            ImageView gifView = (ImageView) findViewById(R.id.import_gif_view);
            gifView.setVisibility(View.VISIBLE);
            gifView.setImageBitmap(BitmapFactory.decodeFile(sourcePath));
        } else {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The preview loops for as long as the user adjusts the range.
                    mp.setLooping(true);
                }
            });
            videoView.setVideoPath(sourcePath);
            videoView.start();
        }
        // 0 when the duration cannot be read; the selection then stays 0 to 0.
        sourceDuration = readDuration(sourcePath);
        // The initial range runs from 0 to the shorter of the source and the maximum, e.g. a 25000
        // ms source with a 10000 ms maximum gives 0 to 10000.
        endTime = Math.min(sourceDuration, maxDuration);
        selectionText = (TextView) findViewById(R.id.import_selection_time);
        selectionView = (VideoSelectionView) findViewById(R.id.import_selection);
        selectionView.setHandles(findViewById(R.id.import_selection_left), findViewById(R.id.import_selection_right));
        selectionView.setOnSelectionListener(this);
        // Posted so it runs after layout, when the selection view has a width.
        selectionView.post(new Runnable() {
            @Override
            public void run() {
                int width = selectionView.getWidth();
                // Skipped when the duration or width is 0, which avoids dividing by zero.
                if (sourceDuration > 0 && width > 0) {
                    // The widest allowed span in pixels is proportional to the maximum, e.g. width
                    // 1000, maximum 10000 and source 25000 give 400; the long cast keeps width
                    // times duration from overflowing int.
                    selectionView.setMaxSpan((int) ((long) width * maxDuration / sourceDuration));
                    View right = VideoSelectionView.getRightHandle(selectionView);
                    // The right handle's right edge is placed at endTime's pixel, e.g. 400 minus
                    // the handle width in the example above.
                    right.setX((float) ((long) width * endTime / sourceDuration) - right.getWidth());
                }
            }
        });
        showSelection();
    }

    /**
     * Reads the duration in milliseconds from the file's metadata; any exception is logged and
     * gives 0, and the retriever is released in every case.
     */
    static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return DensityUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Logger.logException(e);
            return 0;
        } finally {
            FrameExtractionTask.release(retriever);
        }
    }

    private void showSelection() {
        // A fixed locale keeps the decimal point stable, e.g. 0 and 10000 show as 0.0 and 10.0
        // seconds.
        selectionText.setText(String.format(Locale.CHINA, "%.1f - %.1f 秒", startTime / 1000f, endTime / 1000f));
    }

    @Override
    public void onSelectionChanged(int left, int right) {
        int width = selectionView.getWidth();
        if (width > 0) {
            // Pixels are scaled to milliseconds, e.g. left 200 of width 1000 on a 25000 ms source
            // gives 5000; the long cast avoids int overflow.
            startTime = (int) ((long) sourceDuration * left / width);
            endTime = (int) ((long) sourceDuration * right / width);
            showSelection();
        }
    }

    @Override
    public void onSelectionEnd() {
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            // After a drag ends the preview jumps to the new start, but only when the video is
            // shown.
            videoView.seekTo(startTime);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.titleLeft) {
            finish();
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        } else if (v.getId() == R.id.titleRightTextView) {
            if (!importing) {
                importing = true;
                new ImportTask().execute();
            }
        }
    }

    class ImportTask extends AsyncTask<Void, Void, Boolean> {

        private String coverPath;
        private String directory;
        private String outputPath;
        private int duration;

        @Override
        protected void onPreExecute() {
            showLoading(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Uses the intent's target directory, or the upload directory when none was given; a
            // directory that cannot be created ends the import as failed.
            File dir = StringUtils.isNotEmpty(target) ? new File(target) : VideoApplication.getUploadDir();
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            directory = dir.getAbsolutePath();
            // The clip length is taken from the range at the moment the task runs.
            duration = endTime - startTime;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(sourcePath);
                // getFrameAtTime takes microseconds, so the millisecond start is multiplied by
                // 1000; no frame means failure.
                Bitmap cover = retriever.getFrameAtTime(startTime * 1000L);
                if (cover == null) {
                    return false;
                }
                // One timestamp names both files, so the clip and its cover share a base name.
                String name = String.valueOf(System.currentTimeMillis());
                outputPath = new File(dir, name + ".mp4").getAbsolutePath();
                File coverFile = new File(dir, name + ".jpg");
                FileOutputStream out = new FileOutputStream(coverFile);
                // The cover is written as JPEG at quality 90, and the bitmap is recycled once
                // written.
                cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                cover.recycle();
                coverPath = coverFile.getAbsolutePath();
                // The task succeeds only if the cut succeeds.
                return StandInEncoder.cut(sourcePath, startTime, endTime, orientation, outputPath);
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            } finally {
                FrameExtractionTask.release(retriever);
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Cleared first, so the flag is reset even when the screen is already finishing.
            importing = false;
            if (isFinishing()) {
                return;
            }
            showLoading(false);
            if (!ok) {
                ToastHelper.showShort(R.string.record_read_object_faild);
                return;
            }
            // handOnClip may return null; the screen then closes without opening the next one.
            Intent intent = RecordBaseActivity.handOnClip(ImportVideoActivity.this, ShareVideoActivity.class, coverPath, outputPath, directory, duration);
            if (intent != null) {
                intent.putExtra("extra_media_import_video", true);
                intent.putExtra("importVideoSrcPath", sourcePath);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops while the screen is in the background.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts only for a video preview, not for the GIF image.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
    }
}
