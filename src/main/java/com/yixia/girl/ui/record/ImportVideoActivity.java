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
import android.widget.VideoView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * 导入相册中的视频：预览后进入发布页；从多段合拍进入时把视频和封面返回给合拍页。
 * <p>
 * 说明：原版用厂商的转码 SDK 裁剪、转码导入的视频，这里没有该 SDK，导入的视频原样使用(替身)，
 * 只在本地截取第一帧作为封面。
 */
public class ImportVideoActivity extends BaseActivity implements View.OnClickListener {

    private String sourcePath;
    private boolean fromMulti;
    private String target;
    private VideoView videoView;
    private boolean importing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourcePath = getIntent().getStringExtra("source");
        fromMulti = getIntent().getBooleanExtra("fromMulti", false);
        target = getIntent().getStringExtra("target");
        if (StringUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
            ToastUtils.showShort(R.string.record_read_object_faild);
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
                    mp.setLooping(true);
                }
            });
            videoView.setVideoPath(sourcePath);
            videoView.start();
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

    /**
     * 读取时长、截取封面
     */
    class ImportTask extends AsyncTask<Void, Void, Boolean> {

        private String coverPath;
        private String directory;
        private int duration;

        @Override
        protected void onPreExecute() {
            showLoading(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File dir = StringUtils.isNotEmpty(target) ? new File(target) : VideoApplication.getUploadDir();
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            directory = dir.getAbsolutePath();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(sourcePath);
                duration = DensityUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                Bitmap cover = retriever.getFrameAtTime(0);
                if (cover == null) {
                    return false;
                }
                File coverFile = new File(dir, System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(coverFile);
                cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                cover.recycle();
                coverPath = coverFile.getAbsolutePath();
                return true;
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            importing = false;
            if (isFinishing()) {
                return;
            }
            showLoading(false);
            if (!ok) {
                ToastUtils.showShort(R.string.record_read_object_faild);
                return;
            }
            if (fromMulti) {
                Intent data = new Intent();
                data.putExtra("image", coverPath);
                data.putExtra("output", sourcePath);
                data.putExtra("directory", directory);
                data.putExtra("duration", duration);
                setResult(RESULT_OK, data);
            } else {
                Intent intent = new Intent(ImportVideoActivity.this, ShareVideoActivity.class);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                intent.putExtra("path", sourcePath);
                intent.putExtra("capture", coverPath);
                intent.putExtra("duration", duration);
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
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
    }
}
