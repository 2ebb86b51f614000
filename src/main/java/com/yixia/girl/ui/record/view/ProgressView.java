/*
 * Shows a transparent SurfaceView drawn by a background thread. The thread starts when the surface
 * is created and stops when it is destroyed. Each frame fills the measured area with the white
 * paint, then sleeps so frames are at least frameDelay apart: 30 ms while recording and 300 ms
 * otherwise.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.star.R;

import unnamed.Logger;

public class ProgressView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private volatile boolean recording;
    private volatile boolean recordingPending;
    private OnProgressChangedListener progressListener;
    private int canvasWidth;
    private int canvasHeight;
    private int maxDuration;

    private Paint whitePaint;
    private Paint yellowPaint;
    private Paint whitePaint2;
    private Paint whitePaint3;
    private Paint removeYellowPaint;
    private Paint progressThreePaint;
    private Paint overflowPaint;
    private Thread drawThread;
    /**
     * Read by the draw thread on every frame; being volatile, a change from setRecodingStatus
     * applies at the next sleep.
     */
    private volatile int frameDelay = 300;
    protected SurfaceHolder holder;
    /**
     * Cleared by stop. The draw loop checks it before each frame.
     */
    private volatile boolean running = true;

    public ProgressView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet set) {
        super(context, set);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initPaints();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener progressListener) {
        this.progressListener = progressListener;
    }

    private void initPaints() {
        holder = getHolder();
        holder.addCallback(this);
        // 您可以按自己的需要，从几个有限的选项中设置此SurfaceView的覆盖次序
        // 将此SurfaceView放在其自己的窗口顶部，但位于任何应用程序窗口的底部。
        setZOrderMediaOverlay(true);
        // The transparent format lets unpainted pixels of the surface show what lies beneath.
        holder.setFormat(PixelFormat.TRANSPARENT);

        whitePaint = new Paint();
        yellowPaint = new Paint();
        whitePaint2 = new Paint();
        whitePaint3 = new Paint();
        removeYellowPaint = new Paint();
        progressThreePaint = new Paint();
        overflowPaint = new Paint();

        whitePaint.setColor(getResources().getColor(R.color.white));
        whitePaint.setStyle(Paint.Style.FILL);

        yellowPaint.setColor(getResources().getColor(R.color.yellow));
        yellowPaint.setStyle(Paint.Style.FILL);

        whitePaint2.setColor(getResources().getColor(R.color.white));
        whitePaint2.setStyle(Paint.Style.FILL);

        whitePaint3.setColor(getResources().getColor(R.color.white));
        whitePaint3.setStyle(Paint.Style.FILL);

        removeYellowPaint.setColor(getResources().getColor(R.color.record_remove_yellow));
        removeYellowPaint.setStyle(Paint.Style.FILL);

        progressThreePaint.setColor(getResources().getColor(R.color.camera_progress_three));
        progressThreePaint.setStyle(Paint.Style.FILL);

        overflowPaint.setColor(getResources().getColor(R.color.camera_progress_overflow));
        overflowPaint.setStyle(Paint.Style.FILL);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * Starting recording raises the rate to one frame per 30 ms at most, about 33 per second.
     * Stopping restores 300 ms, and it clears recordingPending only when a listener has been set.
     */
    public void setRecodingStatus(boolean recording) {
        this.recording = recording;
        if (recording) {
            recordingPending = true;
            frameDelay = 30;
        } else {
            if (progressListener != null)
                recordingPending = false;
            frameDelay = 300;
        }
    }

    /**
     * 启动绘制
     */
    public void start() {
        // Calling stop first means any previous thread exits at its next check, since the loop
        // runs only while drawThread is the current thread.
        stop();
        running = true;
        drawThread = new Thread(this);
        try {
            drawThread.start();
        } catch (Exception e) {

        }
    }

    /**
     * 停止绘制
     */
    public void stop() {
        Logger.logErrorWithTag("dev", "progressview  realse");
        running = false;
        if (drawThread != null) {
            // Interrupting wakes a sleeping thread. The interrupted sleep is swallowed, but the
            // loop condition then fails.
            drawThread.interrupt();
            drawThread = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // Size is taken once, at surface creation. surfaceChanged does nothing, so later resizes
        // keep the old rectangle.
        canvasWidth = this.getMeasuredWidth();
        canvasHeight = this.getMeasuredHeight();
        start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    @Override
    public void run() {
        // The loop ends when running is cleared, when this thread is no longer drawThread, when
        // the thread is interrupted, or when holder is null.
        while (running && drawThread == Thread.currentThread() && !Thread.currentThread().isInterrupted() && holder != null) {
            synchronized (holder) {
                long tempTime = System.currentTimeMillis();
                try {
                    Canvas canvas = holder.lockCanvas();
                    // A null canvas skips the sleep as well, so the loop retries at once.
                    if (canvas == null) {// surface not available for drawing
                        continue;
                    }
                    canvas.drawRect(0, 0, canvasWidth, canvasHeight, whitePaint);
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sleeps only the rest of the frame. For example, a 10 ms draw with a 30 ms delay
                // sleeps 20 ms.
                long howLong = System.currentTimeMillis() - tempTime;
                try {
                    if (howLong < frameDelay)
                        Thread.sleep(frameDelay - howLong);
                } catch (Exception e) {
                }
            }
        }
    }

    public interface OnProgressChangedListener {

    }
}
