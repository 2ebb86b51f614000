/*
 * Paints two horizontal lines across the wheel view, one at each border of its selected area,
 * using the wheel's paint and width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.yixia.girl.ui.reward.view.WheelView;

public class DividerDrawable extends Drawable {
    final WheelView wheelView;

    public DividerDrawable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void draw(Canvas canvas) {
        // Index 0 of getSelectedAreaBorder gives the first line's y and index 1 the second; each
        // line runs from x 0 to viewWidth.
        canvas.drawLine(0.0f, WheelView.getSelectedAreaBorder(wheelView)[0], wheelView.viewWidth, WheelView.getSelectedAreaBorder(wheelView)[0], wheelView.paint);
        canvas.drawLine(0.0f, WheelView.getSelectedAreaBorder(wheelView)[1], wheelView.viewWidth, WheelView.getSelectedAreaBorder(wheelView)[1], wheelView.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Do nothing
    }

    @Override
    public int getOpacity() {
        // Opacity is reported as PixelFormat.UNKNOWN, and setAlpha and setColorFilter above leave
        // the paint untouched.
        return PixelFormat.UNKNOWN;
    }
}
