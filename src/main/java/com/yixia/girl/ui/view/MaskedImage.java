/*
 * Image view that shows its drawable only where a mask bitmap, supplied by each subclass, is
 * opaque. onDraw draws the drawable into an offscreen layer and then draws the mask over it with
 * DST_IN, so the mask's alpha cuts the image. It then merges the layer onto the canvas. With no
 * drawable it draws like a plain ImageView.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    /**
     * Called on every draw; returning null skips masking and shows the whole image. The mask is
     * drawn unscaled at the top-left corner, so it should match the view size.
     */
    public abstract Bitmap getMaskBitmap();

    /**
     * 用遮罩位图对图片进行遮罩
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) return;

        Drawable result = getDrawable();
        if (result == null) {
            super.onDraw(canvas);
            return;
        }

        try {
            Paint paint = new Paint();
            paint.setFilterBitmap(false);

            // Drawing into a separate layer keeps DST_IN from also erasing what the parent already
            // drew behind this view.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // Stretching the drawable to the full view size ignores the ImageView scale type.
            result.setBounds(0, 0, getWidth(), getHeight());
            result.draw(canvas);

            paint.setXfermode(maskXfermode);
            Bitmap bitmap_mask = getMaskBitmap();
            if (bitmap_mask != null) {
                canvas.drawBitmap(bitmap_mask, 0, 0, paint);
            }
            canvas.restoreToCount(sc);
        } catch (Exception e) {
        }

    }
}
