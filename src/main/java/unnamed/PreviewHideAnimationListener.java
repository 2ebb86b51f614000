/*
 * When the animation ends, hides the layout's above frame with GONE and clears its animation. It
 * then tells the layout's callback, if set, onCollapsed with the current edit index.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.yixia.girl.ui.record.view.PreviewEditViewLayout;

public class PreviewHideAnimationListener implements Animation.AnimationListener {

    final PreviewEditViewLayout layout;

    public PreviewHideAnimationListener(PreviewEditViewLayout previewEditViewLayout) {
        layout = previewEditViewLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is set before the animation is cleared, so the frame is not shown in its
        // un-animated position.
        PreviewEditViewLayout.getAboveFrame(layout).setVisibility(View.GONE);
        PreviewEditViewLayout.getAboveFrame(layout).clearAnimation();
        if (PreviewEditViewLayout.getCallback(layout) != null) {
            PreviewEditViewLayout.getCallback(layout).onCollapsed(layout.getEditIndex());
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
