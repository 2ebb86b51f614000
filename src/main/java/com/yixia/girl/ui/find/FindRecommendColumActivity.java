/*
 * Shows the recommended-column screen as a two-tab pager. The activity's only fragment,
 * FragmentRecommendColumTabs, inflates its layout, sets the title and back listener, and styles
 * the tab indicator. For each tab it builds a FragmentFindRecommendColum whose "act" argument is
 * the tab position. getTabIds supplies two button ids, matching getTabCount.
 */
package com.yixia.girl.ui.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentTabs;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;
import com.yixia.star.R;

import unnamed.DensityUtils;
import unnamed.RecommendColumTabsClickListener;
import unnamed.ScreenUtils;

public class FindRecommendColumActivity extends SingleFragmentActivity
{

	@Override
	public Fragment createFragment()
	{
		return newTabsFragment();
	}

	public static FragmentRecommendColumTabs newTabsFragment()
	{
		return new FragmentRecommendColumTabs();
	}

	public static class FragmentRecommendColumTabs extends FragmentTabs
	{

		private TextView btnBack;
		private TextView tvTitle;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
		{
			View v = inflater.inflate(R.layout.find_recommend_colum_tabs,
					container, false);
			return v;
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState)
		{
			// radioGroup is inherited and is cast to PagerTabNestRadioGroup below, so the layout
			// must supply that type or a ClassCastException follows.
			super.onViewCreated(v, savedInstanceState);
			btnBack = (TextView) v.findViewById(R.id.titleLeft);
			tvTitle = (TextView) v.findViewById(R.id.titleText);
			btnBack.setOnClickListener(backClickListener);

			tvTitle.setText(R.string.recommend_column);

			((PagerTabNestRadioGroup) this.radioGroup).setLineColor(getResources()
					.getColor(R.color.yellow));
			((PagerTabNestRadioGroup) this.radioGroup).setPaddingBottom(0);

			// Each of the two tabs gets half the screen width, and the indicator is 10 dp
			// narrower. Example: a 1080 px screen at 3x density gives 540 - 30 = 510 px.
			int screenwidth = ScreenUtils.getScreenWidth((Context) getActivity()) / 2;
			int indicatorWidth = screenwidth - DensityUtils.dipToPx(getActivity(), 10.0F);
			((PagerTabNestRadioGroup) radioGroup).setLineWidth(indicatorWidth);
		}

		@Override
		public Fragment createFragment(int position)
		{
			FragmentFindRecommendColum f = new FragmentFindRecommendColum();
			Bundle b = new Bundle();
			// Every call creates a new fragment; "act" is 0 or 1.
			b.putInt("act", position);
			f.setArguments(b);
			return f;
		}

		@Override
		public int getTabCount()
		{
			return 2;
		}

		@Override
		public void onTabSelected(int index)
		{

		}

		/**
		 * This listener is created during construction and is passed this fragment.
		 */
		private View.OnClickListener backClickListener = new RecommendColumTabsClickListener(
				this);

		@Override
		public int[] getTabIds()
		{
			// The two ids here match the count of 2 returned by getTabCount.
			return new int[]
			{ R.id.radio_button0, R.id.radio_button1 };

		}

	}
}
