/*
 * Abstract contract for a fragment transaction on support-library fragments. Each operation
 * returns this same abstract type so calls can be chained, and commit or commitAllowingStateLoss
 * ends the chain with an int chosen by the implementation. Only signatures are declared here, so
 * the behaviour of each step belongs to the subclass.
 */
package unnamed;

public abstract class FragmentTransactionCompat {

    public abstract int commit();

    public abstract FragmentTransactionCompat replace(int viewId, android.support.v4.app.Fragment fragment);

    public abstract FragmentTransactionCompat replaceWithTag(int viewId, android.support.v4.app.Fragment fragment, String fragmentTag);

    public abstract FragmentTransactionCompat remove(android.support.v4.app.Fragment fragment);

    /**
     * Unlike add, this variant takes no container view id, only a tag.
     */
    public abstract FragmentTransactionCompat addWithTag(android.support.v4.app.Fragment fragment, String tag);

    public abstract FragmentTransactionCompat addToBackStack(String name);

    public abstract int commitAllowingStateLoss();

    public abstract FragmentTransactionCompat add(int viewId, android.support.v4.app.Fragment fragment);

    public abstract FragmentTransactionCompat hide(android.support.v4.app.Fragment fragment);

    public abstract FragmentTransactionCompat show(android.support.v4.app.Fragment fragment);

    public abstract FragmentTransactionCompat detach(android.support.v4.app.Fragment fragment);

    public abstract FragmentTransactionCompat attach(android.support.v4.app.Fragment fragment);

}
