/*
 * Runs once, just before the next frame draws, to finish setting up shared-element transitions. It
 * points the start, end and enter transitions at their target view lists and restores transition
 * names from namesMap. It then lifts target exclusions from the overlay transition. All inputs
 * arrive through the constructor and stay fixed.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

final class SharedElementPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {

    final View startView;

    final Transition startTransition;

    final ArrayList<View> startSharedElements;

    final Transition endTransition;

    final ArrayList<View> endSharedElements;

    final Transition enterTransition;

    final ArrayList<View> enterSharedElements;

    /**
     * Maps each transition name to the view that must carry it when onPreDraw runs.
     */
    final Map<String, View> namesMap;

    final ArrayList<View> excludedViews;

    final Transition overlayTransition;

    final View excludedView;

    SharedElementPreDrawListener2(View startView, Transition startTransition,
            ArrayList<View> startSharedElements, Transition endTransition,
            ArrayList<View> endSharedElements, Transition enterTransition,
            ArrayList<View> enterSharedElements, Map<String, View> namesMap,
            ArrayList<View> excludedViews, Transition overlayTransition, View excludedView) {
        this.startView = startView;
        this.startTransition = startTransition;
        this.startSharedElements = startSharedElements;
        this.endTransition = endTransition;
        this.endSharedElements = endSharedElements;
        this.enterTransition = enterTransition;
        this.enterSharedElements = enterSharedElements;
        this.namesMap = namesMap;
        this.excludedViews = excludedViews;
        this.overlayTransition = overlayTransition;
        this.excludedView = excludedView;
    }

    @Override
    public boolean onPreDraw() {
        // Unregisters first so the work runs for a single pre-draw pass; left registered, it would
        // repeat on every frame.
        startView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Null transitions are skipped, but namesMap, excludedViews and overlayTransition are used
        // unchecked and must be non-null.
        if (startTransition != null) {
            TransitionUtils.updateTargets(startTransition, startSharedElements);
        }
        if (endTransition != null) {
            TransitionUtils.updateTargets(endTransition, endSharedElements);
        }
        if (enterTransition != null) {
            TransitionUtils.updateTargets(enterTransition, enterSharedElements);
        }
        for (Map.Entry<String, View> entry : namesMap.entrySet()) {
            View view = entry.getValue();
            view.setTransitionName(entry.getKey());
        }
            final int numExcludedViews = excludedViews.size();
            // excludeTarget with false removes an earlier exclusion, so each listed view, and
            // excludedView after them, becomes a possible target of the overlay transition again.
            for (int i = 0; i < numExcludedViews; i++) {
                overlayTransition.excludeTarget(excludedViews.get(i), false);
            }
            overlayTransition.excludeTarget(excludedView, false);
        // Returning true lets the current drawing pass go ahead.
        return true;
    }
}
