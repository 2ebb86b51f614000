/*
 * When the animation ends, clears the animation on the layout's above frame and leaves its
 * visibility unchanged. It then tells the callback, if set, onExpanded with the current edit
 * index; start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.yixia.girl.ui.record.view.PreviewEditViewLayout;

public class PreviewShowAnimationListener implements Animation.AnimationListener {

    final PreviewEditViewLayout layout;

    public PreviewShowAnimationListener(PreviewEditViewLayout previewEditViewLayout) {
        layout = previewEditViewLayout;

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PreviewEditViewLayout.getAboveFrame(layout).clearAnimation();
        if (PreviewEditViewLayout.getCallback(layout) != null) {
            PreviewEditViewLayout.getCallback(layout).onExpanded(layout.getEditIndex());
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
