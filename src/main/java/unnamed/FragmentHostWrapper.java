/*
 * Thin forwarding layer over a FragmentHost. Lifecycle dispatches, menu events, state saving and
 * fragment queries go to the host's fragmentManager. The dispatchHost calls, menu visibility, the
 * loader store and dump go to the host itself. The wrapper keeps no state beyond the host
 * reference, so each result comes straight from those objects. Lifecycle calls reach the manager
 * in exactly the order callers issue them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 构造函数是私有的，对外提供创建的方法
 */
public class FragmentHostWrapper{

    /**
     * The host must be non-null, since every method dereferences it without a check.
     */
    public static final FragmentHostWrapper create(FragmentHost<?> host) {
        return new FragmentHostWrapper(host);
    }
	
	private final FragmentHost<?> host;
	
	private FragmentHostWrapper(FragmentHost<?> host) {
		this.host = host;
	}
	
	/*返回 host 的 FragmentManager 实例*/
	public FragmentManagerBase getFragmentManager(){
		return host.getSupportFragmentManager();
	}
	/*host.fragmentManager 的 active 大小，为空时返回 0*/
	public int getActiveFragmentCount(){
        List<Fragment> active = host.fragmentManager.active;
        return (active == null) ? 0 : active.size();
	}
	/*把 host.fragmentManager 的 active 列表加入给定列表（为空时新建）并返回；active 为空时返回 null*/
	public List<Fragment> collectFragments(List<Fragment> fragments){
		if (host.fragmentManager.active == null) {
            return null;
        }
        // Fragments are appended without removing existing entries: a list holding 2 items plus 3
        // active fragments comes back with 5. A new list is presized to the active count.
        if (fragments == null) {
            fragments = new ArrayList<>(getActiveFragmentCount());
        }
        fragments.addAll(host.fragmentManager.active);
        return fragments;
	}
	/*host.fragmentManager 调用attachFragment 方法*/
	public void attachFragment(Fragment fragment) {
        // The host object is passed as both of the first two arguments.
        host.fragmentManager.attachFragment(host, host, fragment);
    }
	/*host.fragmentManager 调用onCreateView */
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return host.fragmentManager.onCreateView(parent, name, context, attrs);
	}
	/*host.fragmentManager 调用dispatchCreate 方法*/
	public void dispatchCreate(){
		host.fragmentManager.dispatchCreate();
	}
	/*host.fragmentManager 调用dispatchActivityCreated 方法*/
	public void dispatchActivityCreated(){
		host.fragmentManager.dispatchActivityCreated();
	}
	/*host.fragmentManager 调用dispatchStart 方法*/
	public void dispatchStart(){
		host.fragmentManager.dispatchStart();
	}
	/*host.fragmentManager 调用dispatchResume 方法*/
	public void dispatchResume(){
		host.fragmentManager.dispatchResume();
	}
	/*host.fragmentManager 调用dispatchPause 方法*/
	public void dispatchPause() {
		host.fragmentManager.dispatchPause();
	}
	/*host.fragmentManager 调用dispatchStop 方法*/
	public void dispatchStop() {
		host.fragmentManager.dispatchStop();
	}
	/*host.fragmentManager 调用dispatchDestroyView 方法*/
	public void dispatchDestroyView(){
		host.fragmentManager.dispatchDestroyView();
	}
	/*host.fragmentManager 调用dispatchDestroy 方法*/
	public void dispatchDestroy(){
		host.fragmentManager.dispatchDestroy();
	}
	/*host.fragmentManager 调用dispatchLowMemory 方法*/
	public void dispatchLowMemory(){
		host.fragmentManager.dispatchLowMemory();
	}
	/*host.fragmentManager 调用dispatchConfigurationChanged 方法*/
	public void dispatchConfigurationChanged(Configuration newConfig){
		host.fragmentManager.dispatchConfigurationChanged(newConfig);
	}
	/*host.fragmentManager 调用dispatchReallyStopped 方法*/
	public void dispatchReallyStopped(){
		host.fragmentManager.dispatchReallyStopped();
	}
	/*host.fragmentManager 调用dispatchCreateOptionsMenu*/
	public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
		return host.fragmentManager.dispatchCreateOptionsMenu(menu, menuInflater);
	}
	/*host.fragmentManager 调用dispatchPrepareOptionsMenu*/
	public boolean dispatchPrepareOptionsMenu(Menu menu){
		return host.fragmentManager.dispatchPrepareOptionsMenu(menu);
	}
	/*host.fragmentManager 调用dispatchOptionsItemSelected*/
	public boolean dispatchOptionsItemSelected(MenuItem item){
		return host.fragmentManager.dispatchOptionsItemSelected(item);
	}
	/*host.fragmentManager 调用dispatchContextItemSelected*/
	public boolean dispatchContextItemSelected(MenuItem item){
		return host.fragmentManager.dispatchContextItemSelected(item);
	}
	/*host.fragmentManager 调用dispatchOptionsMenuClosed*/
	public void dispatchOptionsMenuClosed(Menu menu){
		host.fragmentManager.dispatchOptionsMenuClosed(menu);
	}
	
	/**
	 * Returns the manager's saved state as a Parcelable; restoreAllState below takes that object
	 * back along with the non-config fragment list.
	 */
	public Parcelable saveAllState(){
		return host.fragmentManager.saveAllState();
	}
	public void restoreAllState(Parcelable state, List<Fragment> nonConfigList){
		host.fragmentManager.restoreAllState(state, nonConfigList);
	}
	/**
	 * Unlike collectFragments, this asks the manager itself and does not read the active field.
	 */
	public List<Fragment> getAllFragments(){
		return host.fragmentManager.getAllFragments();
	}
	/*host.fragmentManager 调用hasOptionsMenu*/
	public boolean hasOptionsMenu(){
		return host.fragmentManager.hasOptionsMenu();
	}

    /**
     * These three dispatchHost methods go to the host, not to fragmentManager, so they are
     * separate from dispatchStart, dispatchResume and dispatchPause.
     */
    public void dispatchHostStart() {
        host.dispatchHostStart();
    }

    public void dispatchHostResume() {
        host.dispatchHostResume();
    }

    public void dispatchHostPause() {
        host.dispatchHostPause();
    }

	/*host 调用setMenuVisibility*/
	public void setMenuVisibility(boolean isVisible){
		host.setMenuVisibility(isVisible);
	}
	/*返回 host 的 LoaderStore*/
	public LoaderStore<String, LoaderBase> getLoaderStore(){
		// The loader store lives on the host; this getter and the setter below share that single
		// value.
		return host.getLoaderStore();
	}
	/*设置 host 的 LoaderStore*/
	public void setLoaderStore(LoaderStore<String, LoaderBase> mAllLoaderManager){
		host.setLoaderStore(mAllLoaderManager);
	}
	
	/**
	 * Dump output is written by the host, using the given prefix and arguments.
	 */
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        host.dump(prefix, fd, writer, args);
    }
}
