/*
 * Draws a recording time bar on a transparent SurfaceView layered over media surfaces. A drawing
 * loop locks the canvas, fills the whole view with the background color and fills a left-aligned
 * part in proportion to elapsed time over maxDuration. It then reports percent, width and duration
 * to an optional listener and paces frames to about frameInterval milliseconds. surfaceCreated
 * records the measured size and calls reset, which zeroes both timestamps and starts a drawing
 * thread; surfaceDestroyed releases the surface.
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
import unnamed.ProgressViewDrawer;

/**
 * 绘制progress的view
 */
public class ConsecutiveProgressView extends SurfaceView implements SurfaceHolder.Callback , Runnable {

    /** 开始时间 */
    private volatile long startTime;

    /** 记录最后一次时间 */
    private volatile long currentTime;

    /** 是否正在录制 */
    private volatile boolean recording;

    /** SurfaceView 宽度 */
    private int viewWidth;

    /** SurfaceView 高度 */
    private int viewHeight;

    /** 时间条最大长度 */
    private long maxDuration;

    /** holder */
    public SurfaceHolder holder;

    /** 绘制线程 */
    private Thread thread;

    /** 运行标识符 */
    private volatile boolean running = true;

    /** 帧间隔,单位是毫秒 */
    private volatile int frameInterval = 30;

    /**背景画笔 */
    private Paint backgroundPaint;

    /**进度画笔 */
    private Paint progressPaint;

    /**标记画笔 */
    private Paint markPaint;

    /** 间隔画笔 */
    private Paint segmentPaint;

    /** 删除标记画笔 */
    private Paint removePaint;

    /** 3秒标记画笔 */
    private Paint threePaint;

    /** 超标记画笔 */
    private Paint overflowPaint;

    //用于其他的更新触发
    private OnProgressChangedListener listener;

    /**
     * These static accessors hand private fields to any code that holds an instance.
     */
    public static int getViewWidth(ConsecutiveProgressView view) {
        return view.viewWidth;
    }

    public static int getViewHeight(ConsecutiveProgressView view) {
        return view.viewHeight;
    }

    public static Paint getBackgroundPaint(ConsecutiveProgressView view) {
        return view.backgroundPaint;
    }

    public static OnProgressChangedListener getListener(ConsecutiveProgressView view) {
        return view.listener;
    }

    /**
     * Called by the drawing loop once per drawn frame, on the thread executing run and while the
     * holder lock is held.
     */
    public interface OnProgressChangedListener {
        /**
         * 进度发生变化
         *
         * @param percent 百分比 0~100
         * @param width 进度宽度
         * @param progress 进度值
         */
        void onProgressChanged(int percent, int width, long progress);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public ConsecutiveProgressView(Context context) {
        super(context);
        this.initPaints();
    }

    public ConsecutiveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    public ConsecutiveProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints(){

        // The view registers itself for surface callbacks, so it learns its size and starts
        // drawing once the surface exists.
        holder = this.getHolder();
        holder.addCallback(this);
        // Places this surface above other media surfaces in the window, such as a camera preview;
        // the transparent format lets undrawn pixels show what lies beneath.
        setZOrderMediaOverlay(true);
        holder.setFormat(PixelFormat.TRANSPARENT);

        backgroundPaint = new Paint();
        progressPaint = new Paint();
        markPaint = new Paint();
        segmentPaint = new Paint();
        removePaint = new Paint();
        threePaint = new Paint();
        overflowPaint = new Paint();

        backgroundPaint.setColor(getResources().getColor(R.color.white)); //background region
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint.setColor(getResources().getColor(R.color.yellow));
        progressPaint.setStyle(Paint.Style.FILL);

        markPaint.setColor(getResources().getColor(R.color.white));
        markPaint.setStyle(Paint.Style.FILL);

        segmentPaint.setColor(getResources().getColor(R.color.white));
        segmentPaint.setStyle(Paint.Style.FILL);

        removePaint.setColor(getResources().getColor(R.color.record_remove_yellow));
        removePaint.setStyle(Paint.Style.FILL);

        threePaint.setColor(getResources().getColor(R.color.camera_progress_three));
        threePaint.setStyle(Paint.Style.FILL);

        overflowPaint.setColor(getResources().getColor(R.color.camera_progress_overflow));
        overflowPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置时间条最大长度，单位是毫秒
     *
     * @param duration
     */
    public void setMaxDuration(int duration) {
        // The int is widened to long, and the bar scales against it, so set it before drawing
        // starts.
        this.maxDuration = duration;
    }

    /**
     * 设置录制状态
     *
     * @param isRecoding
     */
    public void setRecodingStatus(boolean isRecoding){
        // The flag is volatile, so a write made on one thread is visible to another.
        if (isRecoding) {
            this.recording = true;
        }else{
            this.recording = false;
        }
    }

    /**
     * 获取当前进度
     * @return currentDuration
     */
    private long getCurrentDuration(){
        long currentDuration = 0;
        // Negative differences become 0 and values past maxDuration become maxDuration, so for a
        // non-negative maxDuration the result lies in [0, maxDuration].
        currentDuration = currentTime - startTime;
        if ( currentDuration < 0){
            currentDuration = 0;
        }

        currentDuration = Math.min(maxDuration,currentDuration);

        return currentDuration;
    }

    public void release2(){
        Logger.logErrorWithTag("mira","ConsecutiveProgressView  release") ;
        // Releases the holder's Surface when one exists; surfaceDestroyed calls this.
        if (holder != null && holder.getSurface() != null ){
            holder.getSurface().release();
        }
    }

    /************************--SurfaceView Override start--*******************/
    @Override
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        holder = paramSurfaceHolder;
        // Size comes from the last measure pass; the drawing loop reads these fields rather than
        // querying the view.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        reset() ;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
        this.release2() ;
    }

    /**
     * 重置状态并启动绘制
     */
    public void reset(){
        Logger.logErrorWithTag("mira","ConsecutiveProgressView  reset") ;
        // Each call starts a new thread running ProgressViewDrawer on this view, and every
        // surfaceCreated calls it again.
        startTime = 0 ;
        currentTime = 0 ;
        new Thread(new ProgressViewDrawer(this)).start() ;
    }

    @Override
    public void run() {

        Canvas canvas = null;
        long currentTmp = 0 ;

        // The loop runs only while running is true, thread is set and not interrupted, and a
        // holder exists; clearing running or interrupting thread ends it after the current frame.
        while (running&&thread!=null&&!thread.isInterrupted()&&holder!=null) {
            // Locking on holder keeps this frame's draw and sleep from overlapping other code that
            // synchronizes on the same holder.
            synchronized (holder) {
                currentTmp = System.currentTimeMillis() ;
                try {
                    canvas = holder.lockCanvas();
                    // lockCanvas returns null when the surface is not ready, so the frame is
                    // skipped and the loop tries again.
                    if (null == canvas) {
                        continue;
                    }

                    canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);

                    currentTime = System.currentTimeMillis();

                    long currentDuration = getCurrentDuration();

                    if( currentDuration > maxDuration ){
                        currentDuration = maxDuration;
                    }

                    // Example: maxDuration 10000, viewWidth 1080 and 2500 ms elapsed give
                    // ceil(270.0) = 270 px, and ceil turns any partial pixel into a whole one.
                    // With maxDuration 0 the division is 0/0, the NaN casts to 0, and the bar
                    // stays empty.
                    int progressWidth = (int) Math.ceil(currentDuration*viewWidth*1.0f/maxDuration);
                    canvas.drawRect(0, 0, progressWidth, viewHeight,progressPaint);

                    if(listener != null ){
                        // Percent truncates: 270 of 1080 px gives 25, and 1079 px gives 99.
                        int percent = (int)((progressWidth*1.0f/viewWidth)*100);
                        listener.onProgressChanged(percent,progressWidth,currentDuration);
                    }


                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the rest of the frame budget is slept: a 12 ms frame with frameInterval 30
                // sleeps 18 ms, and a frame slower than 30 ms does not sleep at all.
                long usertime = System.currentTimeMillis() - currentTmp ;

                try {
                    if( usertime < frameInterval){
                        Thread.sleep(frameInterval - usertime);
                    }
                } catch (Exception e1) {
                }
            }
        }

    }



    /************************--SurfaceView Override end--*******************/

}
