/*
 * Abstract fragment manager API for subclasses to implement. It covers starting and running
 * transactions, finding fragments by tag, popping the back stack, dumping state, checking saved
 * state, and storing or restoring fragments through a Bundle. It also declares a listener for
 * back-stack changes.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentManagerBase {

    public interface OnBackStackChangedListener {
        public void onBackStackChanged();
    }
    
    public abstract FragmentTransactionCompat beginTransaction();
    
    public abstract boolean executePendingTransactions();
    
    public abstract Fragment findFragmentByTag(String tag);
    
    public abstract boolean isStateSaved();
    
    public abstract void popBackStack(int id, int flags);
    
    public abstract void dumpFragments(String tag, FileDescriptor fd, PrintWriter writer, String[] args);
    
    public abstract void putFragment(Bundle bundle,String tag, Fragment fragment);
    
    public abstract Fragment getFragment(Bundle bundle, String tag);
    
    public abstract Fragment.SavedState saveFragmentState(Fragment fragment);
    

}
