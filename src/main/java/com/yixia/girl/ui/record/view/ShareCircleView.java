/*
 * Text view that paints a pie wedge over itself and grows the wedge's sweep one step per frame
 * toward a target angle, redrawing itself until it gets there.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yixia.star.R;

public class ShareCircleView extends TextView {

    private Paint paint;
    private float startAngle;
    private float sweepAngle;
    private int sweepStep = 1;
    private float targetSweep;

    public ShareCircleView(Context context) {
        super(context);
        initPaint();
    }

    public ShareCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.camera_share_progress_arc));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepAngle > 0) {
            // The bounds are a square as wide as the view is high, anchored at the top-left, so
            // the wedge stays circular even in a wider view.
            canvas.drawArc(new RectF(0, 0, getHeight(), getHeight()), startAngle, sweepAngle, true, paint);
        }
        // Each frame adds sweepStep degrees and clamps at targetSweep, so with step 1 a 90-degree
        // target takes 90 frames; invalidate schedules the next step.
        if (sweepAngle < targetSweep) {
            sweepAngle += sweepStep;
            if (sweepAngle > targetSweep) {
                sweepAngle = targetSweep;
            }
            invalidate();
        }
    }
}
