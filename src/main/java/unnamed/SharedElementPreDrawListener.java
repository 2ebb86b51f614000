/*
 * Pre-draw listener that prepares a shared-element transition when the source view is about to
 * draw. It drops the placeholder target and gathers the named views inside the view supplied by
 * the provider. It then renames those views to the names the name map expects. Finally it points
 * the transition at those views plus the placeholder.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Sets up transition for shared element
 */
final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View sourceView;
    final Transition transition;
    final View targetView;
    final TransitionUtils.SharedViewProvider viewProvider;
    final Map nameMap;
    final Map sharedViews;
    final ArrayList sharedList;

    SharedElementPreDrawListener(View source, Transition transition, View target, TransitionUtils.SharedViewProvider viewProvider, Map nameMap, Map sharedViews, ArrayList list) {
        this.sourceView = source;
        this.transition = transition;
        this.targetView = target;
        this.viewProvider = viewProvider;
        this.nameMap = nameMap;
        this.sharedViews = sharedViews;
        this.sharedList = list;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the setup runs only on the first pre-draw.
        sourceView.getViewTreeObserver().removeOnPreDrawListener(this);

        // Stop targeting the placeholder view
        if (transition != null) {
            transition.removeTarget(targetView);
        }

        final View sharedView = viewProvider.getSharedView();
        if (sharedView != null) {
            if (!nameMap.isEmpty()) {
                TransitionUtils.findNamedViews(sharedViews, sharedView);
                // Keeps only the views whose found name is one of the map's values.
                sharedViews.keySet().retainAll(nameMap.values());

                // Rename the found views to the keys of the name map.
                Iterator iterator = nameMap.entrySet().iterator();
                // Each entry maps the wanted name (key) to the found name (value). An entry
                // "hero"→"photo" renames the view found as "photo" to "hero"; names with no found
                // view are skipped.
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String name = (String) entry.getValue();
                    View view = (View) sharedViews.get(name);
                    if (view != null) {
                        view.setTransitionName((String) entry.getKey());
                    }
                }
            }
            if (transition != null) {
                TransitionUtils.addTargetView(sharedList, sharedView);
                // Views already in sharedViews are taken out of the target list, and the
                // placeholder is added back before the targets are set.
                sharedList.removeAll(sharedViews.values());
                sharedList.add(targetView);
                TransitionUtils.setTargets(transition, sharedList);
            }
        }
        // True lets the current frame draw.
        return true;
    }
}
