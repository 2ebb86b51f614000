/*
 * Hosts a single fragment produced by createFragment in root_container under the tag
 * "single_pane", and hands it the launching intent's extras as arguments. Back presses and
 * activity results are routed through that tagged fragment when it is a FragmentBase. The window
 * title comes from the intent's EXTRA_TITLE when present.
 */
package com.yixia.girl.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.star.R;

/**
 * 单页面Activity
 * 
 */
public abstract class SingleFragmentActivity extends BaseActivity {

	private Fragment currentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_fragment);

		String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
		setTitle(title == null ? getTitle() : title);
		
		// A new fragment is added on first creation, or when restored state lacks the tagged
		// fragment. Otherwise the fragment the manager already restored is reused, so a recreation
		// never stacks a second copy.
		if (savedInstanceState == null || getSupportFragmentManager().findFragmentByTag("single_pane") == null) {
			currentFragment = createFragment();
			if (getIntent() != null && getIntent().getExtras() != null) {
				currentFragment.setArguments(getIntent().getExtras());
			}
			getSupportFragmentManager().beginTransaction().add(R.id.root_container, currentFragment, "single_pane")
					.commit();
		} else {
			currentFragment = getSupportFragmentManager().findFragmentByTag("single_pane");
		}
	}
	
	/**
	 * 不调用父类，不保存实例状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
		if (fragment != null && fragment instanceof FragmentBase) {
			FragmentBase fragmentBase = (FragmentBase)fragment;
			// Default back handling runs only when the fragment's isBackHandled returns false,
			// which FragmentBase returns unless a subclass overrides it.
			if(!fragmentBase.isBackHandled()) {
				super.onBackPressed();  
		    }
		} else {
			super.onBackPressed();  
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("single_pane");
		if (fragment != null && fragment instanceof FragmentBase) {
			FragmentBase fragmentBase = (FragmentBase)fragment;
			fragmentBase.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public abstract Fragment createFragment();

}
