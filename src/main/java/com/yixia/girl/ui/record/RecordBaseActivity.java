package com.yixia.girl.ui.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.RecordProgressHandler;

/**
 * 拍摄/预览/编辑页面的基类：标题栏(titleLeft/titleText/titleRight 由 BaseActivity 绑定)、
 * 保持屏幕常亮、合成进度框。
 * <p>
 * 说明：原版由厂商的拍摄/转码 SDK 驱动摄像头和编码器，此处没有设备也没有该 SDK，
 * 转码进度只能由子类通过 {@link #onEncodeProgress(int)} 交给 {@link RecordProgressHandler} 显示(替身)；
 * 子类没有自己的界面(拍摄画面由 SDK 提供)时显示说明界面。
 */
public class RecordBaseActivity extends BaseActivity {

    /** 转码进度 消息 what */
    public static final int MESSAGE_ENCODE_PROGRESS = 1;

    /** 合成/转码进度框 */
    public EncodingProgressDialog progressBar;

    /** 进度处理 */
    protected Handler progressHandler = new RecordProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 拍摄/预览界面本由拍摄 SDK 提供，子类没有设置界面时显示替身界面(说明 + 返回)
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (!isFinishing() && content != null && content.getChildCount() == 0) {
            setContentView(R.layout.activity_record_stand_in);
            if (titleText != null) {
                titleText.setText("拍摄");
            }
            if (titleLeft != null) {
                titleLeft.setText(R.string.dialog_cancel);
                titleLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * 把编码器回调的进度(0-100，可能越界)换算为进度框的百分比
     */
    public int computeProgress(int progress) {
        if (progress < 0) {
            return 0;
        }
        if (progress > 100) {
            return 100;
        }
        return progress;
    }

    /** 显示合成进度框 */
    public EncodingProgressDialog showEncodingProgress() {
        if (isFinishing()) {
            return null;
        }
        if (progressBar == null) {
            progressBar = new EncodingProgressDialog(this);
        }
        progressBar.setProgressEx(0);
        progressBar.show();
        return progressBar;
    }

    /** 关闭合成进度框 */
    public void hideEncodingProgress() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /** 编码器进度回调(替身：由调用方在任意线程调用) */
    public void onEncodeProgress(int progress) {
        progressHandler.sendMessage(progressHandler.obtainMessage(MESSAGE_ENCODE_PROGRESS, progress, 0));
    }

    @Override
    protected void onDestroy() {
        hideEncodingProgress();
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 合成进度框
     */
    public static class EncodingProgressDialog extends ProgressDialog {

        public EncodingProgressDialog(Context context) {
            super(context);
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            setMax(100);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setMessage("正在处理视频…");
        }

        public void setProgressEx(int progress) {
            setProgress(progress);
            setMessage("正在处理视频… " + progress + "%");
        }
    }
}
