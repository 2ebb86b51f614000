/*
 * Transition epicenter callback that takes its bounds from the holder's epicenter view the first
 * time they are asked for and caches them.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

final class TransitionEpicenterCallback extends Transition.EpicenterCallback {

    private Rect epicenter;
    /**
     * Shared holder whose epicenterView may still be null when the transition first asks for the
     * epicenter.
     */
    final TransitionUtils.TransitionHolder source;

    TransitionEpicenterCallback(TransitionUtils.TransitionHolder transitionholder) {
        source = transitionholder;
    }

    // Computes the epicenter bounds once and reuses them afterwards
    @Override
    public Rect onGetEpicenter(Transition transition) {
        // While epicenterView is null, null is returned and the next call tries again. Once
        // cached, later moves of the view are not picked up.
        if (epicenter == null && source.epicenterView != null) {
            epicenter = TransitionUtils.getBounds(source.epicenterView);
        }
        return epicenter;
    }
}
