/*
 * Adapts a support Fragment to TransitionUtils.SharedViewProvider, handing back the View produced
 * by the fragment's u() call for shared-view transitions.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

class FragmentView implements TransitionUtils.SharedViewProvider {
    final Fragment fragment;
    final FragmentTransitionHelper owner;

    FragmentView(FragmentTransitionHelper owner, Fragment fragment) {
        super();
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public View getFragmentView() {
        return this.fragment.u();
    }
}
