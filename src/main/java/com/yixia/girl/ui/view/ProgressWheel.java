package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ProgressWheelHandler;

public class ProgressWheel extends View {

    public int angle = 0;
    public boolean spinning = false;
    private int spinStep = 10;
    private int frameDelay = 16;
    private int barLength = 60;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private final Handler tickHandler = new ProgressWheelHandler(this);

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float width = 3 * getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(0xFFFFD800);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x33FFFFFF);
    }

    public static int getSpinStep(ProgressWheel wheel) {
        return wheel.spinStep;
    }

    public static int getFrameDelay(ProgressWheel wheel) {
        return wheel.frameDelay;
    }

    public static Handler getTickHandler(ProgressWheel wheel) {
        return wheel.tickHandler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barPaint.getStrokeWidth() / 2;
        circleBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        if (spinning) {
            canvas.drawArc(circleBounds, angle - 90, barLength, false, barPaint);
        }
    }
}
