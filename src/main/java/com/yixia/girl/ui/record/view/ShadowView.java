/*
 * Shades the strips left and right of a cut window: once a layout-params object is supplied, each
 * draw fills two full-height rectangles that reach one shadow width inside the left and right
 * margins.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.star.R;

import unnamed.DensityUtils;

/**
 * 在左右两侧绘制阴影矩形
 */
public class ShadowView extends View {

    private RelativeLayout.LayoutParams layoutParams;
    private Paint paint = new Paint();
    private int shadowWidth;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.cover_track));
        paint.setStyle(Paint.Style.FILL);
        // The shadow reaches 10dp past each margin, which is 30px at density 3.
        shadowWidth = DensityUtils.dipToPx(context, 10.0F);
    }

    /**
     * 绘制阴影的参数实体
     */
    public void setVideoCutView(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layoutParams != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Example: width 1080, leftMargin 100, rightMargin 80 and shadow 30px give 0–130 on
            // the left and 970–1080 on the right.
            canvas.drawRect(0, 0, layoutParams.leftMargin + shadowWidth, height, paint);
            canvas.drawRect(width - layoutParams.rightMargin - shadowWidth, 0, width, height, paint);
        }
    }

}
