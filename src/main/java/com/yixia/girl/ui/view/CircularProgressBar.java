/*
 * Draws a ring-shaped progress indicator in place of the parent view's own drawing, because onDraw
 * never calls super. A translucent full circle forms the track. A colored arc starts at the top
 * and sweeps clockwise in proportion to a progress value clamped to 0..100. setProgress keeps its
 * own clamped copy for drawing and also passes it to the parent.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yixia.girl.ui.record.view.DownloadProgressView;

public class CircularProgressBar extends DownloadProgressView {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int circleProgress;

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Removes the background so only the two arcs are visible.
        setBackgroundDrawable(null);
        // 2 dp stroke, for example 4 px at density 2.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(0x66FFFFFF);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeWidth(strokeWidth);
        primaryPaint.setColor(0xFFFFD800);
    }

    public void setPrimaryColor(int color) {
        primaryPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setProgress(int progress) {
        // Clamps the value into 0..100; 150 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        circleProgress = progress;
        super.setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the square by half the stroke so the stroke is not clipped at the edges. For a
        // 100x60 view with a 4 px stroke: size 60, left 20+2=22, top 0+2=2, rect 22..78 by 2..58.
        float half = primaryPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        arcRect.set(left, top, left + size - half * 2, top + size - half * 2);
        canvas.drawArc(arcRect, 0, 360, false, backgroundPaint);
        // At 0 only the track is drawn.
        if (circleProgress > 0) {
            // -90 degrees is 12 o'clock; progress 25 gives a 90 degree sweep.
            canvas.drawArc(arcRect, -90, 360 * circleProgress / 100f, false, primaryPaint);
        }
    }
}
