/*
 * Supplies pager pages as fragments, creating each one on demand through getItem and removing
 * pages that leave the pager while keeping their saved state, so a page built again later starts
 * from that state. instantiateItem and destroyItem only queue add and remove operations on one
 * transaction that is opened lazily; finishUpdate commits it and runs it at once, so every call
 * between two finishUpdate calls shares that transaction. Two lists indexed by position, one of
 * live fragments and one of saved states, are padded with nulls as needed. saveState and
 * restoreState move both lists to and from a Bundle under the key "states" and keys "f" plus the
 * index.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FragmentStatePagerAdapter extends PagerAdapterBase {
	private final FragmentManagerBase fragmentManager;
	private FragmentTransactionCompat transaction = null;
	/**
	 * Saved state per position, where null means nothing was saved; destroyItem fills it,
	 * instantiateItem reads it, and saveState writes all of it out.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	/**
	 * Live fragment per position, null where a page was destroyed or never created.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Fragment last passed to setPrimaryItem, kept so the next change can call c and d with false
	 * on it.
	 */
	private Fragment currentPrimary = null;

	public FragmentStatePagerAdapter(FragmentManagerBase fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Called only when no live fragment is cached at the position, so it should return a new
	 * fragment.
	 */
	public abstract Fragment getItem(int i);

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Fragment fragment;
		// A cached live fragment is returned as it is, without opening the transaction.
		if (fragments.size() > position) {
			fragment = fragments.get(position);
			if (fragment != null) {
				return fragment;
			}
		}

		// Opened lazily and shared with destroyItem until finishUpdate commits it.
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		fragment = getItem(position);

		// Applies the state saved when this position was last destroyed, before the fragment is
		// added.
		if (savedStates.size() > position) {
			Fragment.SavedState savedstate = savedStates.get(position);
			if (savedstate != null) {
				fragment.a(savedstate);
			}
		}
		// Pads with nulls so set(position) has a valid index; with size 1 and position 3, three
		// nulls are added.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		// A new page gets false for both c and d; only setPrimaryItem later passes true.
		fragment.c(false);
		fragment.d(false);
		fragments.set(position, fragment);
		transaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;

		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Pads the state list so that position is a valid index.
		while (savedStates.size() <= position) {
			this.savedStates.add(null);
		}
		// State is captured before removal, so the next instantiateItem at this position can apply
		// it to the new fragment.
		savedStates.set(position, fragmentManager.saveFragmentState(fragment));
		// The null slot makes the next instantiateItem here build a new fragment through getItem.
		fragments.set(position, null);
		transaction.remove(fragment);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Acts only on a change: the old primary gets false and the new one true, for both c and
		// d.
		if (fragment != currentPrimary) {
			if (currentPrimary != null) {
				currentPrimary.c(false);
				currentPrimary.d(false);
			}
			if (fragment != null) {
				fragment.c(true);
				fragment.d(true);
			}
			currentPrimary = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// Runs only if instantiateItem or destroyItem opened a transaction;
		// executePendingTransactions carries out the queued adds and removes right away.
		if (this.transaction != null) {
			this.transaction.commitAllowingStateLoss();
			this.transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A view belongs to a page only when it is the very object that the fragment's u()
		// returns.
		return ((Fragment) object).u() == view;
	}

	@Override
	public Parcelable saveState() {
		Bundle state;
		state = null;
		// Stays null, and null is returned, when no states were saved and no cached fragment
		// passes p().
		if (savedStates.size() > 0) {
			state = new Bundle();
			Fragment.SavedState states[] = new Fragment.SavedState[savedStates.size()];
			savedStates.toArray(states);
			state.putParcelableArray("states", states);
		}
		// Each cached fragment for which p() is true is stored under "f" plus its index, so
		// position 2 uses "f2".
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (fragment != null && fragment.p()) {
				if (state == null) {
					state = new Bundle();
				}
				String s = "f" + i;
				fragmentManager.putFragment(state, s, fragment);
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		// A null state leaves both lists as they are.
		if (state == null) {
			return;
		} else {
			Bundle bundle = (Bundle) state;
			// The class loader must be set before the parcelables are read.
			bundle.setClassLoader(loader);
			Parcelable fragmentStates[] = bundle.getParcelableArray("states");
			// Both lists are cleared, so the restored data replaces what was there.
			savedStates.clear();
			fragments.clear();
			if (fragmentStates != null) {
				for (int i = 0; i < fragmentStates.length; i++) {
					savedStates.add((Fragment.SavedState) fragmentStates[i]);
				}

			}
			// The loop ends only when the keys run out; each key that starts with "f" is parsed as
			// a position, so "f2" gives 2.
			Iterator iterator = bundle.keySet().iterator();
			do {
				if (!iterator.hasNext()) {
					return;
				}
				String s = (String) iterator.next();
				if (s.startsWith("f")) {
					int k = Integer.parseInt(s.substring(1));
					Fragment fragment = fragmentManager.getFragment(bundle, s);
					// A missing fragment is logged and skipped, leaving the slot null so that
					// instantiateItem builds it again.
					if (fragment != null) {
						while (fragments.size() <= k) {
							fragments.add(null);
						}
						// Restored fragments get c(false); d is not called here.
						fragment.c(false);
						fragments.set(k, fragment);
					} else {
						Log.w("FragmentStatePagerAdapter", (new StringBuilder()).append("Bad fragment at key ").append(s).toString());
					}
				}
			} while (true);
		}
	}
}
