/*
 * Shows the recommended-follow screen as four tabs, each a FragmentFindRecommendPeople.
 * onViewCreated creates all four fragments before calling super. createFragment then sets the
 * chosen fragment's "id" argument from userIds by position and returns that stored instance. The
 * rest of onViewCreated sizes the indicator to a quarter of the screen width and wires the title
 * and back button.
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
import unnamed.FindRecommendFollowClickListener;
import unnamed.ScreenUtils;

/**
 * 推荐关注页面。继承单页面partactivity
 * 
 * 
 */
public class FindRecommendFolllowActivity extends SingleFragmentActivity
{
	@Override
	public Fragment createFragment()
	{
		return newTabsFragment();
	}

	public static FragmentFindRecommendPeopleTabs newTabsFragment()
	{
		return new FragmentFindRecommendPeopleTabs();
	}

	/**
	 * 4个推荐关注标签页
	 * <p>
	 * 每个标签页是一个FragmentFindRecommendPeople
	 * 
	 * 
	 */
	public static final class FragmentFindRecommendPeopleTabs extends
			FragmentTabs
	{

		private View btnBack;
		private TextView tvTitle;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
		{
			View v = inflater.inflate(R.layout.find_recommend_people_tabs,
					container, false);
			return v;
		}

		/**
		 * 每个标签页传入的id参数
		 */
		public int[] userIds =
		{ 62, 67, 999, 6 };

		/**
		 * Holds one fragment per tab. createFragment returns these instances rather than new ones,
		 * so a position keeps the same object until onViewCreated replaces the array.
		 */
		private Fragment[] peopleFragments;

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState)
		{
			// The array is filled before the base setup runs, so any createFragment call made
			// during that setup finds the fragments.
			createPeopleFragments();
			super.onViewCreated(v, savedInstanceState);

			((PagerTabNestRadioGroup) this.radioGroup).setLineColor(getResources()
					.getColor(R.color.yellow));
			((PagerTabNestRadioGroup) this.radioGroup).setPaddingBottom(0);

			// Each of the four tabs gets a quarter of the screen width, minus 10 dp. Example: 1080
			// px at 3x density gives 270 - 30 = 240 px.
			int screenwidth = ScreenUtils.getScreenWidth((Context) getActivity()) / 4;
			int indicatorWidth = screenwidth - DensityUtils.dipToPx(getActivity(), 10.0F);
			((PagerTabNestRadioGroup) radioGroup).setLineWidth(indicatorWidth);

			btnBack = v.findViewById(R.id.titleLeft);
			tvTitle = (TextView) v.findViewById(R.id.titleText);

			tvTitle.setText(R.string.recommend_follow);

			btnBack.setOnClickListener(new FindRecommendFollowClickListener(
					this));

		}

		/**创建4个推荐关注页面*/
		private void createPeopleFragments()
		{
			// The runtime type is FragmentFindRecommendPeople[], so storing any other Fragment
			// subtype in this Fragment[] field would throw ArrayStoreException.
			this.peopleFragments = new FragmentFindRecommendPeople[4];
			for (int i = 0; i < 4; i++)
			{
				peopleFragments[i] = new FragmentFindRecommendPeople();
			}

		}
		
		/**给页面设置参数，每个页面都需要id*/
		private void setFragmentArguments(int position , Fragment aimFragment) {
			if (aimFragment != null)
			{
				Bundle args = new Bundle();
				this.putIdInBundle(position, args);

				aimFragment.setArguments(args);
			}
		}
		
		/**
		 * 按页面位置把对应的id放入bundle
		 */
		private void putIdInBundle(int position,
				Bundle b)
		{
			// Position maps straight to userIds: 0 gives 62, 1 gives 67, 2 gives 999 and 3 gives
			// 6. Any other position puts nothing, leaving an empty bundle.
			switch (position)
			{
			case 0:
				b.putInt("id", userIds[position]);
				break;
			case 1:
				b.putInt("id", userIds[position]);
				break;
			case 2:
				b.putInt("id", userIds[position]);
				break;
			case 3:
				b.putInt("id", userIds[position]);
				break;
			}
		}

		@Override
		public Fragment createFragment(int position)
		{
		
			// position indexes peopleFragments directly, so it must be 0 to 3.
			setFragmentArguments(position,peopleFragments[position]);
			return peopleFragments[position];
		}

		@Override
		public int getTabCount()
		{
			return 4;
		}

		@Override
		public void onTabSelected(int index)
		{
			

		}

		@Override
		public boolean isBackHandled()
		{
			

			return super.isBackHandled();
		}

		@Override
		public int[] getTabIds()
		{
			// Four ids, the same count as getTabCount and as the userIds entries.
			return new int[]
			{ R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
					R.id.radio_button3 };
		}

	}

}
