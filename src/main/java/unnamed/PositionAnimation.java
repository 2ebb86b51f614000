/*
 * Animation that moves and resizes a view inside a RelativeLayout by interpolating its layout
 * params. The constructor saves the current width, height and four margins from params as start
 * values. On each frame, applyTransformation blends start and target by the interpolated time,
 * writes the results back into the same params object and applies it to the view again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class PositionAnimation extends Animation {
    final int startHeight;

    final int targetHeight;

    final int startWidth;

    final int targetWidth;

    final int startBottom;

    final int targetBottom;

    final int startTop;

    final int targetTop;

    View view;

    final RelativeLayout.LayoutParams params;

    final int startLeft, startRight, targetLeft, targetRight;

    /**
     * Margin arguments arrive in the order top, left, bottom, right, not the usual left, top,
     * right, bottom.
     */
    public PositionAnimation(View view, RelativeLayout.LayoutParams params, int targetWidth, int targetHeight, int top, int
            left, int bottom, int right) {
        this.view = view;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.targetLeft = left;
        this.targetTop = top;
        this.targetRight = right;
        this.targetBottom = bottom;

        this.params = params;
        // Start values are read here, so params must already hold the view's current layout when
        // the animation is built; later changes to params are not picked up as start values.
        this.startWidth = params.width;
        this.startHeight = params.height;
        this.startLeft = params.leftMargin;
        this.startTop = params.topMargin;
        this.startRight = params.rightMargin;
        this.startBottom = params.bottomMargin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each value is start + (target - start) * t, cast to int. For example, width 100 to 300
        // gives 150 at t = 0.25 and 166 at t = 0.333.
        int currWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
        int currHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        int currTop = (int) (startTop + (targetTop - startTop) * interpolatedTime);
        int currLeft = (int) (startLeft + (targetLeft - startLeft) * interpolatedTime);
        int currBottom = (int) (startBottom + (targetBottom - startBottom) * interpolatedTime);
        int currRight = (int) (startRight + (targetRight - startRight) * interpolatedTime);

        if (params != null) {
            params.width = currWidth;
            params.height = currHeight;
            params.leftMargin = currLeft;
            params.topMargin = currTop;
            params.bottomMargin = currBottom;
            params.rightMargin = currRight;
            view.setLayoutParams(params);
        }
        // requestLayout runs every frame so the new size and margins are laid out at once.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return super.willChangeBounds();
    }
}
