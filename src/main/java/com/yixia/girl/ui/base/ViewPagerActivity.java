/*
 * Sets up a view pager as soon as a layout is set. The setContentView override looks up the
 * viewpager view, keeps up to four offscreen pages on each side, and installs an adapter and a
 * page-change listener that are both built around this activity. Subclasses supply the page
 * fragments, the page count and selection handling.
 */
package com.yixia.girl.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.yixia.star.R;

import unnamed.ActivityPagerAdapter;
import unnamed.ActivityPageChangeListener;

/**
 * 分页Activity
 */
public abstract class ViewPagerActivity extends BaseActivity {

	protected ViewPager viewPager;
	private volatile boolean destroyed;
	protected ViewPager.SimpleOnPageChangeListener pageChangeListener;

	public ViewPagerActivity() {
		// Created in the constructor so that it already exists when setContentView attaches it.
		this.pageChangeListener = new ActivityPageChangeListener(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initViewPager();
		setupAdapter();
	}

	protected void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(4);
	}

	protected void setupAdapter() {
		if (viewPager != null) {
			viewPager.setAdapter(new ActivityPagerAdapter(this, getSupportFragmentManager()));
			viewPager.setOnPageChangeListener(pageChangeListener);
		}
	}

	public abstract Fragment getItem(int position);

	public abstract int getPageCount();

	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	public abstract void onPageSelected(int page);
}
