/*
 * Pager adapter that keeps page fragments in the fragment manager. Pages that leave are detached,
 * and pages that return are reattached by tag instead of being created again. instantiateItem and
 * destroyItem queue their work on one transaction, opened on first need, and finishUpdate commits
 * it, so a batch of calls must end with finishUpdate. setPrimaryItem calls c and d with true on
 * the newly primary fragment and with false on the previous one; other pages get false when they
 * are instantiated.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapterCompat extends PagerAdapterBase {
    private final FragmentManagerBase fragmentManager;
    private FragmentTransactionCompat transaction = null;
    private Fragment currentFragment = null;

    public FragmentStatePagerAdapterCompat(FragmentManagerBase fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        long itemId = this.getItemId(position);
        // The tag depends only on the container id and the item id. For example, container 5 and
        // position 2 give "android:switcher:5:2", and that tag is how a detached fragment is found
        // again.
        String tag = makeTag(container.getId(), itemId);
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if(fragment != null) {
            this.transaction.attach(fragment);
        } else {
            fragment = this.getItem(position);
            this.transaction.add(container.getId(), fragment, makeTag(container.getId(), itemId));
        }

        if(fragment != this.currentFragment) {
            fragment.c(false);
            fragment.d(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        this.transaction.detach((Fragment)object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        if(fragment != this.currentFragment) {
            if(this.currentFragment != null) {
                this.currentFragment.c(false);
                this.currentFragment.d(false);
            }

            if(fragment != null) {
                fragment.c(true);
                fragment.d(true);
            }

            this.currentFragment = fragment;
        }

    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if(this.transaction != null) {
            this.transaction.commitAllowingStateLoss();
            this.transaction = null;
            // Runs the committed work at once instead of waiting for the fragment manager's next
            // pass.
            this.fragmentManager.executePendingTransactions();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved or restored; pages are found again by their tags.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The default id is the position, so tags, and with them reused fragments, follow page
     * positions.
     */
    public long getItemId(int position) {
        return (long)position;
    }

    private static String makeTag(int viewId, long itemId) {
        return "android:switcher:" + viewId + ":" + itemId;
    }
}
