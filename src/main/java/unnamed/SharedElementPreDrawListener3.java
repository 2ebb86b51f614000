/*
 * One-shot pre-draw callback that finishes a fragment shared-element transition once the view is
 * about to draw. It unregisters itself first. If there is a transition, the old shared views go to
 * TransitionUtils.excludeViews, the list is cleared, and setTargets receives the placeholder view,
 * the map from access$2300 for the entering fragment and the emptied list. The owner's other
 * helpers then get that same map.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

class SharedElementPreDrawListener3 implements ViewTreeObserver.OnPreDrawListener {
    final FragmentTransitionHelper owner;
    final boolean isPop;
    final Fragment inFragment;
    final Fragment outFragment;
    final View view;
    final Object transition;
    final ArrayList sharedViews;
    final FragmentTransitionHelper.TransitionState transitionInfo;

    SharedElementPreDrawListener3(FragmentTransitionHelper owner, View view, Object transition, ArrayList sharedViews, FragmentTransitionHelper.TransitionState transitionInfo, boolean isPop, Fragment inFragment, Fragment outFragment) {
        this.owner = owner;
        this.view = view;
        this.transition = transition;
        this.sharedViews = sharedViews;
        this.transitionInfo = transitionInfo;
        this.isPop = isPop;
        this.inFragment = inFragment;
        this.outFragment = outFragment;
    }

    @Override
    public boolean onPreDraw() {
        // Removed before any work so the setup runs for one frame only; left registered it would
        // repeat on every draw.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.transition != null) {
            TransitionUtils.excludeViews(this.transition, this.sharedViews);
            this.sharedViews.clear();
            SharedElementMap sharedElementMap = FragmentTransitionHelper.access$2300(this.owner, this.transitionInfo, this.isPop, this.inFragment);
            TransitionUtils.setTargets(this.transition, this.transitionInfo.placeholderView, sharedElementMap, this.sharedViews);
            FragmentTransitionHelper.access$2400(this.owner, sharedElementMap, this.transitionInfo);
            FragmentTransitionHelper.access$2600(this.owner, this.transitionInfo, this.inFragment, this.outFragment, this.isPop, sharedElementMap);
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
