/*
 * Two-tab topic ranking screen built on FragmentTabs, where this subclass supplies the layout, the
 * tab count, the two radio-button IDs and the page fragments. Tab 0 holds TopicRankTopFragment and
 * tab 1 holds TopicRankHostFragment. Both tab selection and clicks check the matching radio button
 * and move the pager to the same index, which keeps the two in step.
 */
package com.yixia.girl.ui.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentTabs;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;
import com.yixia.star.R;

import unnamed.ScreenUtils;

public class FragmentTopicTabs extends FragmentTabs{


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_tabs, container,false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleTextView.setText(R.string.topic_tabs_title);
		titleLeftTextView.setVisibility(View.GONE);
		// Opens on the first tab, then styles the indicator line: yellow, 3 bottom padding, and a
		// width of a quarter of the screen. For a 1080 px screen the width is (1080/2)/2 = 270 px,
		// and each integer division truncates.
		viewPager.setCurrentItem(0);
		
		((PagerTabNestRadioGroup)radioGroup).setLineColor(getResources().getColor(R.color.yellow));

		((PagerTabNestRadioGroup)radioGroup).setPaddingBottom(3);
		// 指示线宽度为屏幕宽度的四分之一
		int screenWidth = (ScreenUtils.getScreenWidth(getActivity()) / 2) / 2;
		((PagerTabNestRadioGroup)radioGroup).setLineWidth(screenWidth);	
	}
	
	@Override
	public Fragment createFragment(int position) {
		// Only position 0 gets arguments, and its loadType is the position itself, so it is 0.
		// Position 1 gets none, and any other position returns null.
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = new TopicRankTopFragment();
				Bundle args = new Bundle();
				args.putInt("loadType", position);
				fragment.setArguments(args);
				break;
			case 1:
				fragment = new TopicRankHostFragment();
				break;
		}
		
		return fragment;
	}
	@Override
	public int getTabCount() {
		// Kept equal to the two pages createFragment builds and the two IDs getTabIds returns.
		return 2;
	}

	@Override
	public void onTabSelected(int position) {
		tabButtons[position].setChecked(true);
		viewPager.setCurrentItem(position);
	}
	
	@Override
	public int[] getTabIds() {
		return new int[]{R.id.radio_button0,R.id.radio_button1};
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// The clicked view's tag is read as the tab index, so a view with no Integer tag fails at
		// this cast or unboxing.
		int position = (Integer) v.getTag();
		tabButtons[position].setChecked(true);
		viewPager.setCurrentItem(position);
	}
	
}
