/*
 * Animation that grows a target view's layout height from zero toward a fixed pixel height and
 * requests a new layout on each frame. At the end it hands the view back to wrap-content sizing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.yixia.girl.ui.record.view.ExpandableMusicListViewItemView;

public class ExpandAnimation extends Animation {

    final ExpandableMusicListViewItemView itemView;
    final View targetView;
    final int targetHeight;

    public ExpandAnimation(ExpandableMusicListViewItemView expandableMusicListViewItemView, View animView, int height) {
        itemView = expandableMusicListViewItemView;
        targetView = animView;
        targetHeight = height;

    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Before the end, the height is linear in time: a targetHeight of 200 at 0.5 gives 100. At
        // exactly 1 it becomes WRAP_CONTENT, so the final size comes from the content rather than
        // from targetHeight.
        targetView.getLayoutParams().height = interpolatedTime == 1
                ? LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        targetView.requestLayout();
    }

    /**
     * Returning true tells the animation framework that this animation changes the view's bounds.
     */
    public boolean willChangeBounds() {
        return true;
    }

}
