/*
 * ImageView that decodes an image file itself and recycles the bitmap it showed before, once the
 * new one is set.
 */
package com.yixia.girl.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.Logger;

public class BitmapImageView extends ImageView {

    private Bitmap bitmap;

    public BitmapImageView(Context context) {
        super(context);
    }

    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePath(String imagePath) {
        Bitmap old = bitmap;
        bitmap = null;
        try {
            // An out-of-memory failure is logged and leaves the view blank because bitmap stays
            // null, as does a file that cannot be decoded.
            bitmap = BitmapFactory.decodeFile(imagePath);
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        }
        super.setImageBitmap(bitmap);
        if (old != null && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
    }
}
