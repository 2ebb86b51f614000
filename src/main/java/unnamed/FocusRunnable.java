package unnamed;

import android.support.v4.app.ListFragment;

/**
 * When run, tells the fragment's ListView that the list itself has become focusable; run it only
 * after the list view exists.
 */
public class FocusRunnable implements Runnable {
    final ListFragment fragment;

    public FocusRunnable(ListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.getListView().focusableViewAvailable(fragment.getListView());
    }
}
